package adapter.core;

import android.content.Context;
import android.content.SharedPreferences;

import adapter.sdk.AdSdkCore;

public abstract class MediationPrefs {

    /**
     * Reads the current mediation platform from SharedPreferences, defaulting to
     * the SDK's default mediation type.
     *
     * @param context application context
     * @return mediation type int constant
     */
    public static int getMediationType(Context context) {
        return getIntPref(context, "mediationTypeKey", AdSdkCore.getInstance().getDefaultMediationType());
    }

    /**
     * Mediation values are kept in their own preferences file, separate from the consent
     * preferences.
     */
    public static int getIntPref(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("PrilaRen_switchMediation", Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Persists the selected mediation platform to SharedPreferences.
     *
     * @param context      application context
     * @param mediationType mediation type int constant
     */
    public static void setMediationType(Context context, int mediationType) {
        putIntPref(context, "mediationTypeKey", mediationType);
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("PrilaRen_switchMediation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply() writes asynchronously, but later reads in the same process see the new value.
        editor.apply();
    }
}
