package app.revenue;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The revenue tracker's stored state, kept across restarts: the day's revenue in micros and its
 * day stamp, the Total_Ads_Revenue buckets and the LTV tier flags as JSON. AdRevenueSetup creates
 * the one store.
 */
public class RevenueStore {
    /**
     * Null until assigned. It is volatile so that a store published on one thread is seen by
     * others.
     */
    public static volatile RevenueStore store;

    private final SharedPreferences prefs;

    public RevenueStore(Context context) {
        // The file name and keys below are the stored format. Changing any of them loses the state
        // kept across restarts.
        prefs = context.getSharedPreferences("PrilaRen_ad_revenue", Context.MODE_PRIVATE);
    }

    public long getTotalRevenue() {
        return prefs.getLong("total_revenue", 0L);
    }

    /**
     * apply() writes to disk in the background, but the new value is readable from this store at
     * once.
     */
    public void setTotalRevenue(long micros) {
        prefs.edit().putLong("total_revenue", micros).apply();
    }

    /**
     * -1 until the first day is stamped.
     */
    public long getDayTimestamp() {
        return prefs.getLong("day_timestamp", -1L);
    }

    public void setDayTimestamp(long millis) {
        prefs.edit().putLong("day_timestamp", millis).apply();
    }

    public float getRevenue001() {
        // The buckets are floats, unlike the day's total, which is a long in micros.
        return prefs.getFloat("revenue_001", 0f);
    }

    public void setRevenue001(float value) {
        prefs.edit().putFloat("revenue_001", value).apply();
    }

    public float getRevenueFb() {
        return prefs.getFloat("revenue_fb", 0f);
    }

    public void setRevenueFb(float value) {
        prefs.edit().putFloat("revenue_fb", value).apply();
    }

    public float getRevenueM() {
        return prefs.getFloat("revenue_m", 0f);
    }

    public void setRevenueM(float value) {
        prefs.edit().putFloat("revenue_m", value).apply();
    }

    public float getRevenueN() {
        return prefs.getFloat("revenue_n", 0f);
    }

    public void setRevenueN(float value) {
        prefs.edit().putFloat("revenue_n", value).apply();
    }

    public String getLtvJson() {
        return prefs.getString("ltv_json", null);
    }

    /**
     * Null removes the stored flags.
     */
    public void setLtvJson(String json) {
        prefs.edit().putString("ltv_json", json).apply();
    }
}
