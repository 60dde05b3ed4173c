/*
 * Checks the MainActivity calls and the services the system starts, on an activity from Start.boot
 * under Robolectric. Scheduling is checked through the shadow AlarmManager, and the alarm's saved
 * intent is then handed to GameService to see it post one notification and stop itself. Push
 * handling is checked by calling MessageService.onMessageReceived directly with RemoteMessage
 * bundles. Touch reporting is checked by a touch listener that counts SafeDK log lines at the
 * moment the event reaches the views.
 */
package com.welsalin.block99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.firebase.messaging.RemoteMessage;
import com.welsalin.push.MessageService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import start.Start;

/** The shell's jobs that the engine calls on MainActivity, and the services the system starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        app = Start.boot();
    }

    /**
     * Every notification posted so far, read from the shadow NotificationManager; Robolectric
     * resets it between tests, so each test starts with none.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notificationsScheduleCancelAndTheAlarmPostsOneAndStops() {
        MainActivity activity = app.get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Thirty days in seconds, so this one-shot alarm lies far beyond the 60-second daily one.
        activity.scheduleNotification(1, 30 * 24 * 3600, "Bonus", "Come back", false);
        activity.scheduleNotification(2, 60, "Daily", "New puzzles", true);
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Expected to be alarm 2, the repeating one; its day interval is what marks it.
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
        activity.cancelNotification(1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // With alarm 1 cancelled, only the 60-second alarm is left, so it fires within a minute of
        // now.
        assertTrue(alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis() <= 60_000);

        // The intent the alarm would deliver, replayed into GameService as the system would start
        // it.
        Intent fired = shadowOf(daily.operation).getSavedIntent();
        // create then startCommand runs the service's start path once, with start id 1.
        ServiceController<GameService> service = Robolectric.buildService(GameService.class, fired).create().startCommand(0, 1);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Daily", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New puzzles", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The service stops itself after posting instead of staying started.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void pushWithANotificationPartIsShownAndDataOnlyIsNot() {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        Bundle dataOnly = new Bundle();
        dataOnly.putString("campaign", "winter");
        // Only data keys and no gcm.notification keys, so nothing is posted.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, notifications().size());

        // Copying dataOnly keeps the campaign key, so the test can see data carried into the tap
        // intent.
        Bundle message = new Bundle(dataOnly);
        message.putString("gcm.notification.title", "Hello");
        message.putString("gcm.notification.body", "A new pack");
        service.onMessageReceived(new RemoteMessage(message));
        Notification n = notifications().get(0);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification opens MainActivity with the message's data keys as extras.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("winter", opens.getStringExtra("campaign"));
    }

    @Test
    public void touchesAreReportedBeforeDispatch() {
        MainActivity activity = app.get();
        // An array so the lambda can write the count; it stays -1 if the event never reaches the
        // listener.
        int[] logsAtDispatch = {-1};
        activity.getRootGroup().setOnTouchListener((v, e) -> {
            logsAtDispatch[0] = ShadowLog.getLogsForTag("SafeDK").size();
            return true;
        });
        int before = ShadowLog.getLogsForTag("SafeDK").size();
        long t = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        // One more SafeDK line already exists when the listener runs, so the touch is logged
        // before it is dispatched to the views.
        assertEquals(before + 1, logsAtDispatch[0]);
    }
}
