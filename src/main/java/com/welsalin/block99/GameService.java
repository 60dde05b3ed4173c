/*
 * Short-lived started service that turns an ACTION_NOTIFICATION intent, the action that
 * MainActivity's alarms send, into a high-priority notification and then stops itself.
 */
package com.welsalin.block99;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.analytics.SugarUtils;

import wood.woodsudoku.block.puzzle.games.relax.R;

public class GameService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action posts nothing; the title and content extras may be
        // null.
        if(intent != null && "ACTION_NOTIFICATION".equals(intent.getAction())) {
            showNotification(
                    intent.getStringExtra("extra_title"),
                    intent.getStringExtra("extra_content")
            );
        }

        // Stops right away, even after posting, because the notification outlives the service;
        // START_NOT_STICKY tells the system not to recreate it.
        stopSelf();

        return START_NOT_STICKY;
    }

    private void showNotification(CharSequence title, CharSequence content) {
        final Intent clickIntent = new Intent(this, MainActivity.class);
        // Same component, category, request code 0 and FLAG_UPDATE_CURRENT each time, so every
        // notification reuses one PendingIntent that opens MainActivity.
        clickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final int requestCode = 0;
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, clickIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        final String channelId = getString(R.string.default_notification_channel_id);
        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notify)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setColor(0xFF2F86FD)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        // Channels exist only from API 26, and the channel is created before notify so that
        // channelId refers to a real channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(
                    channelId, SugarUtils.getAppLabel(this), NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
