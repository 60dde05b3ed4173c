// Stand-in for Firebase Remote Config: keeps the defaults it is given (an XML resource of
// <defaultsMap><entry><key/><value/></entry>...) and answers them by key and type. There is no
// server: the values it is told (setStandInFetched, standing in for what the server delivered)
// are answered over the defaults; nothing told, the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> fetched = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            return Task.forResult(null);
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Cannot read the defaults resource", e);
            return Task.forException(e);
        }
    }

    /** Stand-in's hook: the value the server delivered for a key, answered over its default. */
    public void setStandInFetched(String key, String value) {
        fetched.put(key, value);
    }

    private String value(String key) {
        String value = fetched.get(key);
        return value != null ? value : defaults.get(key);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = value(key);
        // A value that is not a whole number throws NumberFormatException in this stub, unlike
        // Remote Config, which skips it for the default, then 0.
        return value == null ? 0L : Long.parseLong(value);
    }
}
