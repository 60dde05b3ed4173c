package com.adsdk.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Helper activity for full-screen ads. Started with the boolean extra is_finish (and CLEAR_TOP,
 * which closes what is above it), it finishes itself: the blank-screen watchdog closes a stuck ad
 * through it.
 */
public class FullScreenAdHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handles a fresh launch. onNewIntent covers an instance that is already on top.
        finishIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With CLEAR_TOP, an existing instance receives the finishing intent here instead of in
        // onCreate.
        finishIfAsked(intent);
    }

    private void finishIfAsked(Intent intent) {
        // Without the extra, the activity stays open.
        if (intent != null && intent.getBooleanExtra("is_finish", false)) {
            finish();
        }
    }
}
