/*
 * Stand-in for the Google Mobile Ads SDK's inner workings (no class of the real API): answers
 * after a short delay on the main looper, opens the plain full-screen ad view, and holds what the
 * stand-in is told through its test hooks (the revenue of paid events, the reward, load failures).
 * No network.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class StandInAds {

    static final long DELAY_MS = 500;

    private static int precisionType;
    private static long valueMicros;
    private static String rewardType = "";
    private static int rewardAmount;
    private static String loadFailure;

    private StandInAds() {
    }

    /** Stand-in's test hook: the revenue each later paid event reports (nothing told: 0). */
    public static void setPaidValue(long valueMicros, int precisionType) {
        StandInAds.valueMicros = valueMicros;
        StandInAds.precisionType = precisionType;
    }

    /** Stand-in's test hook: the reward a closed rewarded ad grants (nothing told: 0 of ""). */
    public static void setReward(String type, int amount) {
        rewardType = type;
        rewardAmount = amount;
    }

    /** Stand-in's test hook: later loads fail with this message; null lets them succeed. */
    public static void setLoadFailure(String message) {
        loadFailure = message;
    }

    static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    static AdValue paidValue() {
        return new AdValue(precisionType, valueMicros);
    }

    static RewardItem reward() {
        return new RewardItem(rewardType, rewardAmount);
    }

    /** Why a load of this unit fails, or null when it succeeds. */
    static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError("Invalid ad unit ID: " + adUnitId);
        }
        return loadFailure != null ? new LoadAdError(loadFailure) : null;
    }

    /** Opens a plain full-screen view with the text and a Close button; onClose runs once it is gone. */
    static void showFullScreen(Context context, String text, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView label = new TextView(context);
        label.setText(text);
        if (onClick != null) {
            label.setOnClickListener(v -> onClick.run());
        }
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(label);
        root.addView(close);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
