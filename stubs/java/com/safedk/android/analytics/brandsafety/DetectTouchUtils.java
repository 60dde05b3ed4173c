// Stand-in for SafeDK's touch detection: logs each touch an activity reports with its source.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public final class DetectTouchUtils {

    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String source, MotionEvent event) {
        if (event != null) {
            Log.v("SafeDK", "touch " + source + " action=" + event.getActionMasked() + " x=" + event.getX() + " y=" + event.getY());
        }
    }
}
