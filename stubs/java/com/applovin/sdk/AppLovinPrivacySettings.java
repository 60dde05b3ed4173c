// Stand-in for the AppLovin MAX privacy settings (com.applovin.sdk.AppLovinPrivacySettings): the
// user's consent is kept in the app's preferences and read back from there.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static final String PREFS = "applovin_privacy_settings";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("has_user_consent", false);
    }
}
