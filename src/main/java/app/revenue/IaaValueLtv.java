/*
 * Holds one flag per daily LTV tier, from top 10% to top 60%, where true means that tier's event
 * may still fire. AdRevenueTracker loads it through LtvCodec, clears a flag once its tier fires
 * and saves it straight back. A new instance starts with every flag true, which is also the
 * fallback when the stored record cannot be read. toString prints all six flags.
 */
package app.revenue;

import java.io.Serializable;

public class IaaValueLtv implements Serializable {
    private boolean top10 = true;
    private boolean top20 = true;
    private boolean top30 = true;
    private boolean top40 = true;
    private boolean top50 = true;
    private boolean top60 = true;

    public boolean getTop10() {
        return top10;
    }

    public boolean getTop20() {
        return top20;
    }

    public boolean getTop30() {
        return top30;
    }

    public boolean getTop40() {
        return top40;
    }

    public boolean getTop50() {
        return top50;
    }

    public boolean getTop60() {
        return top60;
    }

    public void setTop10(boolean value) {
        this.top10 = value;
    }

    public void setTop20(boolean value) {
        this.top20 = value;
    }

    public void setTop30(boolean value) {
        this.top30 = value;
    }

    public void setTop40(boolean value) {
        this.top40 = value;
    }

    public void setTop50(boolean value) {
        this.top50 = value;
    }

    public void setTop60(boolean value) {
        this.top60 = value;
    }

    @Override
    public String toString() {
        return "IaaValueLtv{top10=" + this.top10 + ", top20=" + this.top20 + ", top30=" + this.top30 + ", top40=" + this.top40 + ", top50=" + this.top50 + ", top60=" + this.top60 + '}';
    }
}
