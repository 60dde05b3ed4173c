// Stand-in for UMP's ConsentForm: a plain dialog with a Close button; closing it answers the
// listener with no error. One form at a time: a second one is answered with a FormError.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private static boolean showing;

    private ConsentForm() {
    }

    /** Shows the form; onClose (may be null) runs when it is closed, before the listener. */
    static void show(Activity activity, String title, OnConsentFormDismissedListener listener, Runnable onClose) {
        if (showing) {
            answer(listener, new FormError("A form is already being shown."));
            return;
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(title);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(text);
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            showing = false;
            if (onClose != null) {
                onClose.run();
            }
            listener.onConsentFormDismissed(null);
        });
        showing = true;
        dialog.show();
    }

    static void answer(OnConsentFormDismissedListener listener, FormError formError) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(formError));
    }
}
