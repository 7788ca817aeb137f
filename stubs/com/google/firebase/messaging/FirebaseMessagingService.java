// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging): a Service
// that turns an incoming message intent (action com.google.firebase.MESSAGING_EVENT, extras = the
// message: data keys plus gcm.notification.title/body) into a RemoteMessage for onMessageReceived,
// and a new-token intent into onNewToken. FirebaseMessaging hands new tokens to the app's service
// (found by its MESSAGING_EVENT intent filter) the way the platform runs a started service:
// create, handle, destroy.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // FCM handles each intent on a background thread and calls onMessageReceived and
            // onNewToken there; here both run on the main thread, the thread of onStartCommand or
            // dispatch.
            handleIntent(intent);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGING_EVENT.equals(action) || ACTION_RECEIVE.equals(action)) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else if (ACTION_NEW_TOKEN.equals(action)) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onNewToken(token);
            }
        }
    }

    /** Runs the app's messaging service (if it declares one) for one event, on the calling (main) thread. */
    static void dispatch(Context context, Intent event) {
        Intent query = new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        String name = services.get(0).serviceInfo.name;
        FirebaseMessagingService service;
        try {
            service = (FirebaseMessagingService) context.getClassLoader().loadClass(name)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create the messaging service " + name, e);
        }
        service.attachBaseContext(context);
        service.onCreate();
        try {
            service.handleIntent(event);
        } finally {
            service.onDestroy();
        }
    }
}
