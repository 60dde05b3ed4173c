package settings;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the SDK was last started or tracked with, without keeping it alive.
 */
public class ActivityTracker {

    private static final ActivityTracker instance = new ActivityTracker();

    /**
     * Starts as an empty reference, so the field itself is never null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void track(Activity activity) {
        // Weak, so a destroyed activity can still be collected.
        this.activity = new WeakReference<>(activity);
    }
}
