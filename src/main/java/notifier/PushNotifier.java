/*
 * Turns a push message into a notification: it takes the app's launch intent, adds the link and
 * extras, wraps it in a PendingIntent, makes sure the channel exists and posts the notification.
 */
package notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.analytics.SugarUtils;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Shows a push message as a notification. Tapping it opens the game with the message's link as the
 * intent data and its data pairs as extras.
 */
public class PushNotifier {
    // Push messages share one id, so a newer one replaces one still shown.
    private static final int NOTIFICATION_ID = 1;

    public static void show(Context context, String title, String body, Uri link, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // There is no launch intent when the package has no launcher activity; then nothing is
        // shown.
        if (intent == null) {
            return;
        }
        // A null link leaves the intent without data.
        intent.setData(link);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // It uses the same request code each time and FLAG_UPDATE_CURRENT, so the PendingIntent is
        // reused with the newest message's extras. FLAG_IMMUTABLE is added only from API 23, where
        // it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Channels exist from API 26; creating one that already exists under this id again on each
        // message does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, SugarUtils.getAppLabel(context), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The shared id makes this notification replace one that is still shown.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
