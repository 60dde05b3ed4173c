/*
 * Stores the chosen GdprTool as an int under "gdpr_tool" in the "AdSdkCommon" shared preferences
 * and reads it back. Until init runs with a non-null Context, saveConsent drops its value and
 * loadConsent returns null.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class GdprPreferences {
    public static final GdprPreferences instance = new GdprPreferences();
    public static SharedPreferences preferences;

    /**
     * A missing key, unset preferences or a stored int that GdprTool.lookup does not know all give
     * null.
     */
    public final GdprTool loadConsent() {
        SharedPreferences prefs = preferences;
        int value;
        if (prefs != null) {
            value = prefs.getInt("gdpr_tool", -1);
        } else {
            value = -1;
        }
        if (GdprTool.lookup.isKnown(value)) {
            return GdprTool.lookup.fromValue(value);
        }
        return null;
    }

    public static void init(Context context) {
        // Only the first non-null context sets preferences; later calls keep the existing object.
        if (context != null && preferences == null) {
            preferences = context.getSharedPreferences("AdSdkCommon", 0);
        }
    }

    public final void saveConsent(GdprTool gdprTool) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                // A null tool is stored as -1, which loadConsent turns back into null when lookup
                // does not know it.
                int value = -1;
                if (gdprTool != null) {
                    value = gdprTool.getValue();
                }
                SharedPreferences.Editor editor = edit.putInt("gdpr_tool", value);
                if (editor != null) {
                    editor.apply();
                }
            }
        }
    }
}
