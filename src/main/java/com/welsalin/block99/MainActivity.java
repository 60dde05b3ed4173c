/*
 * Game activity that connects the ad provider, remote config defaults and local notification
 * scheduling to the shared SugarActivity base. Only the task-root instance sets remote config
 * defaults and creates ads; any other instance returns right after the base setup. Notifications
 * are alarms that start GameService and are told apart by type through the intent data. Every
 * touch is also reported to a touch detector before normal dispatch.
 */
package com.welsalin.block99;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.welsalin.ads.AdsInitializer;
import com.teltano.ad.OxAdProvider;
import com.teltano.sugar.SugarActivity;

import adcore.AdConfig;

import java.util.HashMap;

import wood.woodsudoku.block.puzzle.games.relax.R;

public class MainActivity extends SugarActivity {

    private int getTallScreenOffset() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The height-to-width ratio sets an extra bottom ad offset. For example, 2340/1080 ≈ 2.17
        // exceeds the threshold and gives 30, while 1920/1080 ≈ 1.7778 falls just below it and
        // gives 0.
        float r = (float) dm.heightPixels / dm.widthPixels;

        return r > 1.7786666F ? 30 : 0;
    }

    private void initAds() {
        // The open-ad classes read openAd and max_open_ads (helper-based) and max_open_inter
        // (interstitial); the whole config is also handed to the provider below.
        AdConfig config = new AdConfig(new HashMap<String, String>() {{
            put("openAd", "YOUR_ADMOB_OPEN_AD_UNIT_ID");
            put("max_open_ads", "YOUR_MAX_OPEN_AD_UNIT_ID");
            put("max_banner", "YOUR_MAX_BANNER_AD_UNIT_ID");
            put("max_interstitial", "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID");
            put("max_reward", "YOUR_MAX_REWARD_AD_UNIT_ID");

            put("admob_banner", "YOUR_ADMOB_BANNER_AD_UNIT_ID");
            put("admob_interstitial", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
            put("admob_reward", "YOUR_ADMOB_REWARD_AD_UNIT_ID");

            put("max_open_inter", "YOUR_MAX_OPEN_INTERSTITIAL_AD_UNIT_ID");
        }});
        config.setOffset("bottom", getTallScreenOffset());
        setAdProvider(new OxAdProvider(this, config));

        AdsInitializer.init(this, "block99");
    }

    @Override
    public String getVersionName() {
        return "1.4.9";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are set before super.onCreate runs the base setup; non-root instances skip
        // them.
        if (isTaskRoot()) {
            setRemoteConfigDefaults(R.xml.remote_config_defaults);
        }

        super.onCreate(savedInstanceState);
        // A non-root instance, such as one opened on top of an existing task, stops here without
        // creating another ad provider.
        if (!isTaskRoot())
            return;

        initAds();
    }

    @Override
    public String getThresholdLevel() {
        return "50";
    }

    @Override
    public void cancelNotification(int type) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }
        Intent intent = new Intent(this, GameService.class);
        intent.setAction("ACTION_NOTIFICATION");
        // Intent matching ignores extras, so the type in the data URI makes each type a separate
        // PendingIntent. That same action and data let cancel match the alarm that
        // scheduleNotification set.
        intent.setData(Uri.parse("block99://notification/" + type));
        PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(alarmIntent);
    }

    @Override
    public void scheduleNotification(int type, int delaySeconds, String title, String subtitle, boolean repeatDaily) {
        final AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            return;
        }
        // The long literal makes the multiplication 64-bit; for example, 86,400 s becomes
        // 86,400,000 ms without int overflow.
        long triggerAtMillis = System.currentTimeMillis() + delaySeconds * 1000L;
        final Intent intent = new Intent(this, GameService.class);
        intent.setAction("ACTION_NOTIFICATION");
        intent.setData(Uri.parse("block99://notification/" + type));
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_content", subtitle);
        intent.putExtra("extra_type", type);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for this type, so
        // rescheduling also updates the title and content.
        final PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        if (repeatDaily) {
            // Repeats roughly daily from the first trigger; inexact, so the system may shift
            // deliveries to batch alarms.
            alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, DateUtils.DAY_IN_MILLIS, alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported before normal dispatch, and the result of normal dispatch is
        // returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx",ev);
        return super.dispatchTouchEvent(ev);
    }
}
