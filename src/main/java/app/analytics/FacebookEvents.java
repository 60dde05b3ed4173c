/*
 * Logs Facebook app events through one AppEventsLogger, created lazily from the application
 * instance and then cached. Until AdjustApplication.onCreate has run no logger can be built, so
 * each event is dropped with a warning and creation is tried again on the next call.
 */
package app.analytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

public abstract class FacebookEvents {
    private static AppEventsLogger logger;
    private static AppEventsLogger getLogger() {
        if (logger == null) {
            Application context = AdjustApplication.getInstance();
            if(context == null){
                return null;
            }
            logger = AppEventsLogger.newLogger(context);
        }
        return logger;
    }

    public static void logEvent(String eventName, Bundle bundle) {
        AppEventsLogger facebookLogger = getLogger();
        if(facebookLogger == null){
            Log.w("Facebook", "Can't init AppEventsLogger");
            return;
        }
        facebookLogger.logEvent(eventName, bundle);
    }
}
