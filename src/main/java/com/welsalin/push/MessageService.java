/*
 * Handles Firebase Cloud Messaging callbacks. Messages with a notification payload are shown
 * through PushNotifier, with their data map copied into a Bundle, and each new token is passed to
 * Sugar.
 */
package com.welsalin.push;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teltano.sugar.Sugar;

import notifier.PushNotifier;

import java.util.Map;

public class MessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages have no notification part and are not shown here.
        if (notification != null) {

            String title = notification.getTitle();
            String body = notification.getBody();
            Uri link = notification.getImageUrl();

            Map<String, String> data = remoteMessage.getData();

            // Stays null when the message has no data, so PushNotifier gets null extras rather
            // than an empty Bundle.
            Bundle extras = null;

            if(!data.isEmpty()){
                extras = new Bundle();
                for (String key : data.keySet()) {
                    extras.putString(key, data.get(key));
                }
            }

            PushNotifier.show(this, title, body, link, extras);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Forwarded on every refresh and also written to the verbose log.
        Sugar.setThinkingFCMToken(token);

        Log.v("FirebaseToken", "onNewToken: " + token);
    }
}
