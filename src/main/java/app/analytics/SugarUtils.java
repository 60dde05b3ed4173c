/*
 * Static helpers that convert between Bundle and JSON text, scale dp to pixels, read the app label
 * and a readable device name, and test file paths for image extensions. Each method stands alone;
 * the private capitalizeWords serves getDeviceName.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SugarUtils {
    /**
     * Each value goes through JSONObject.wrap, so arrays, collections and maps become JSON arrays
     * and objects; a put that throws, such as for a NaN or infinite double, is logged and only
     * that key is lost.
     */
    public static final String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException ex) {
                Log.w("Sugar", "Failed to dump json:" + ex);
            }
        }
        return json.toString();
    }

    /**
     * Upper-cases the first letter at the start or after whitespace and copies every other char
     * unchanged; a leading non-letter keeps the flag set, so "galaxy s21" gives "Galaxy S21" and
     * "9x" gives "9X".
     */
    private static final String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        boolean capitalize = true;
        char[] charArray = str.toCharArray();
        for (char ch : charArray) {
            if (capitalize && Character.isLetter(ch)) {
                builder.append(Character.toUpperCase(ch));
                capitalize = false;
            } else {
                if (Character.isWhitespace(ch)) {
                    capitalize = true;
                }
                builder.append(ch);
            }
        }

        return builder.toString();
    }

    public static final float dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px, with no rounding.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static final CharSequence getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return appInfo.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;

        // The prefix test is case-sensitive; manufacturer "abc" with model "X1" gives "Abc X1",
        // while model "abc X1" gives "Abc X1" without a repeated prefix.
        if (model.startsWith(manufacturer)) {
            model = capitalizeWords(model);
        } else {
            model = capitalizeWords(manufacturer) + ' ' + model;
        }
        return model;
    }

    public static final boolean isImageFile(String path) {

        // The path goes through a file Uri so that getFileExtensionFromUrl sees a URL.
        Uri uri = Uri.fromFile(new File(path));

        String url = uri.toString();

        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        // Exact, case-sensitive match: only "png" and "jpg" pass, so "jpeg" fails.
        if (extension.equals("png") || extension.equals("jpg"))
            return true;
        else
            return false;
    }

    /**
     * Null or empty text and malformed JSON give null. Integer values stay int, other numbers,
     * such as a long beyond int range, become double, and anything else is stored via optString
     * unless that string is empty.
     */
    public static final Bundle jsonToBundle(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Bundle bundle = new Bundle();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = json.opt(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, ((Number) value).intValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    String valueString = json.optString(key);
                    if (!TextUtils.isEmpty(valueString)) {
                        bundle.putString(key, valueString);
                    }
                }
            }
            return bundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
