/*
 * A static helper that writes a display cutout mode into window layout parameters.
 */
package app.window;

import android.view.WindowManager;

public abstract class WindowLayout {
    public static void setDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
