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
        // Only messages with a notification part are shown. Data-only messages are dropped here.
        if (notification != null) {

            String title = notification.d();
            String _body = notification.a();
            Uri _uri = notification.b();

            Map<String, String> _data = remoteMessage.getData();

            Bundle _extra = null;

            // All data pairs go into the extras. With no data, PushNotifier gets null rather than
            // an empty Bundle.
            if(!_data.isEmpty()){
                _extra = new Bundle();
                for (String k : _data.keySet()) {
                    _extra.putString(k, _data.get(k));
                }
            }

            PushNotifier.show(this, title, _body, _uri, _extra);
        }
    }

    @Override
    public void s(String token) {
        Sugar.setThinkingFCMToken(token);

        Log.v("FirebaseToken", "onNewToken: " + token);
    }
}
