// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging): the FCM
// registration token, made on the device (FID + random part) once and kept in shared preferences
// until deleteToken. Like FCM with auto-init, the token is made when the app starts; a token made
// new reaches the app's FirebaseMessagingService.onNewToken.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;

import java.security.SecureRandom;

public class FirebaseMessaging {
    /** Shared with FirebaseInstallations, which drops the token with the installation. */
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";

    private final FirebaseApp app;

    FirebaseMessaging(FirebaseApp app) {
        // FCM skips this when auto-init is turned off in the manifest or by setAutoInitEnabled;
        // this stub always makes the token.
        this.app = app;
        // Auto-init.
        getToken();
    }

    public static synchronized FirebaseMessaging getInstance() {
        return FirebaseApp.getInstance().get(FirebaseMessaging.class);
    }

    public Task<String> getToken() {
        String token;
        boolean made = false;
        synchronized (this) {
            SharedPreferences preferences = preferences();
            token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                byte[] bytes = new byte[96];
                new SecureRandom().nextBytes(bytes);
                String fid = app.get(FirebaseInstallations.class).getId().getResult();
                token = fid + ":APA91b" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                preferences.edit().putString(KEY_TOKEN, token).commit();
                made = true;
            }
        }
        if (made) {
            Context context = app.getApplicationContext();
            Intent event = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            new Handler(Looper.getMainLooper()).post(() -> FirebaseMessagingService.dispatch(context, event));
        }
        // This task is complete on return and never fails, unlike FCM's, which completes after a
        // server round trip.
        return Tasks.forResult(token);
    }

    /** Deletes the token; the next getToken makes a new one. */
    public synchronized Task<Void> deleteToken() {
        preferences().edit().remove(KEY_TOKEN).commit();
        return Tasks.forResult(null);
    }

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
