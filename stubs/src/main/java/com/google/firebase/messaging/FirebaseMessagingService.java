// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging), which is
// not served here. A plain Service whose callbacks do nothing; the app's service overrides them, and a
// test calls them directly (e.g. service.onMessageReceived(new RemoteMessage(data))).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
