package com.teltano.sugar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import app.analytics.AdjustApplication;
import app.analytics.FacebookEvents;
import app.analytics.SugarUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.DeviceInfo;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * The engine's Java helpers that the ad code calls: the game's settings (user id, music), the
 * privacy-policy URL, the Adjust event tokens, and reports to ThinkingData, Firebase and Facebook.
 * Event parameters arrive as JSON text.
 */
public class Sugar {
    private static ThinkingAnalyticsSDK thinking;

    private static Context context() {
        return AdjustApplication.getInstance();
    }

    /**
     * The game's own settings, written by the engine.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences("sugar", Context.MODE_PRIVATE);
    }

    public static String getPrivacyUrl() {
        return context().getString(R.string.privacy_url);
    }

    /**
     * The token of the string resource adjust_token_<eventName>; null for an unmapped event.
     */
    public static String getAdjustEventToken(String eventName) {
        Context context = context();
        // getIdentifier returns 0 for an absent resource. For example, with no
        // adjust_token_Total_Ads_Revenue_m resource, the result is null.
        int id = context.getResources().getIdentifier("adjust_token_" + eventName, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * Zero or less means no user id is set.
     */
    public static int getUserId() {
        return prefs().getInt("user_id", 0);
    }

    public static boolean isMusicOn() {
        // Music counts as on until the engine stores music_on.
        return prefs().getBoolean("music_on", true);
    }

    public static void reportSNEventWithParams(String eventName, String json) {
        FacebookEvents.logEvent(eventName, SugarUtils.jsonToBundle(json));
    }

    public static void onFirebaseEvent(String eventName, String json) {
        SugarAnalytics.logEvent(eventName, SugarUtils.jsonToBundle(json));
    }

    public static void onThinkingEvent(String eventName, String json) {
        ThinkingAnalyticsSDK sdk = thinking();
        if (sdk == null) {
            return;
        }
        try {
            // Malformed JSON is logged and the event is not sent.
            sdk.track(eventName, new JSONObject(json));
        } catch (JSONException e) {
            Log.w("Sugar", e);
        }
    }

    public static void setThinkingUserProperty(String key, double value) {
        // The cast selects the Object overload. Without it, this call would resolve to itself and
        // recurse.
        setThinkingUserProperty(key, (Object) value);
    }

    public static void setThinkingFCMToken(String token) {
        setThinkingUserProperty("fcm_token", token);
    }

    private static void setThinkingUserProperty(String key, Object value) {
        ThinkingAnalyticsSDK sdk = thinking();
        if (sdk == null) {
            return;
        }
        try {
            sdk.user_set(new JSONObject().put(key, value));
        } catch (JSONException e) {
            Log.w("Sugar", e);
        }
    }

    /**
     * Null while the manifest lacks the ThinkingData app id or server URL meta-data.
     */
    private static ThinkingAnalyticsSDK thinking() {
        // Built on first use and cached. While the meta-data is missing, each call checks again
        // and returns null.
        if (thinking == null) {
            Context context = context();
            // Both values come from the manifest meta-data, not from resources.
            String appId = DeviceInfo.getMetaValue(context, "ox.ta.app.id");
            String serverUrl = DeviceInfo.getMetaValue(context, "ox.ta.server.url");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl)) {
                return null;
            }
            thinking = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(context, appId, serverUrl));
        }
        return thinking;
    }
}
