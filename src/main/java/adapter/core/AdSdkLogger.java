/*
 * Every method writes to logcat under the tag "OxAdSdk" only when the static debugEnabled flag is
 * true, prefixing the text from getMediationTag; the WithTag variants also put "[tag] " in front.
 * Because that prefix is built inside the flag check, no AdSdkCore lookups happen while logging is
 * off.
 */
package adapter.core;

import android.content.Context;
import android.util.Log;

import adapter.sdk.AdSdkCore;

/**
 * Centralized logging utility for the PRILAREN.
 * Logs are only shown if debug mode is enabled.
 */
public abstract class AdSdkLogger {

    public static boolean debugEnabled;

    /**
     * Returns "" until AdSdkCore is initialized and has a context; after that mediation 0 gives
     * the MAX tag, 1 the AdMob tag, and any other value "".
     */
    public static String getMediationTag() {
        if (!AdSdkCore.getInstance().isInitialized()) return "";
        Context context = AdSdkCore.getInstance().getContext();
        if (context == null) return "";
        int mediation = AdSdkCore.getInstance().getMediationType(context);
        if (mediation == 0) {
            return "[Mediation: MAX], ";
        } else if (mediation == 1) {
            return "[Mediation: AdMob], ";
        }
        return "";
    }

    public static void logDebug(String message) {
        if (debugEnabled)
            Log.d("OxAdSdk", getMediationTag() + message);
    }

    public static void logDebugWithTag(String tag, String message) {
        if (debugEnabled) {
            // Example: tag "Banner", message "loaded" and mediation 1 give "[Banner] [Mediation:
            // AdMob], loaded".
            String m = getMediationTag() + message;
            Log.d("OxAdSdk", "[" + tag + "] " + m);
        }
    }

    public static void logError(String message) {
        if (debugEnabled)
            Log.e("OxAdSdk", getMediationTag() + message);
    }

    public static void logErrorWithTag(String tag, String message) {
        if (debugEnabled) {
            String m = getMediationTag() + message;
            Log.e("OxAdSdk", "[" + tag + "] " + m);
        }
    }

    public static void logInfo(String message) {
        if (debugEnabled)
            Log.i("OxAdSdk", getMediationTag() + message);
    }

    public static void logWarningWithTag(String tag, String message) {
        if (debugEnabled) {
            String m = getMediationTag() + message;
            Log.w("OxAdSdk", "[" + tag + "] " + m);
        }
    }

    public static void logWarning(String message) {
        if (debugEnabled)
            Log.w("OxAdSdk", getMediationTag() + message);
    }
}
