// Stand-in for ThinkingData's SDK: one instance a project; logs each event and keeps the user
// properties it is handed (nothing is sent).
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThinkingAnalyticsSDK {

    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new ConcurrentHashMap<>();

    private final TDConfig config;
    private final JSONObject userProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return INSTANCES.computeIfAbsent(config.appId, id -> new ThinkingAnalyticsSDK(config));
    }

    public void track(String eventName, JSONObject properties) {
        Log.i("ThinkingAnalytics", config.appId + " track " + eventName + " " + properties);
    }

    public synchronized void user_set(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                userProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.w("ThinkingAnalytics", "user_set " + e.getMessage());
        }
        Log.i("ThinkingAnalytics", config.appId + " user_set " + userProperties);
    }
}
