// Stand-in for Google Mobile Ads' AdValue: the revenue of one paid event, as the stand-in was told it.
package com.google.android.gms.ads;

public final class AdValue {

    private final int precisionType;
    private final long valueMicros;

    AdValue(int precisionType, long valueMicros) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
