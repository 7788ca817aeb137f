// Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations): the
// Firebase installation id (FID) of this app install, made on the device and kept in shared
// preferences. Deleting the installation also drops the FCM token made for it.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstallations {
    /** Shared with FirebaseMessaging, which keeps its token there. */
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String KEY_FID = "fid";
    private static final String KEY_TOKEN = "token";

    private final FirebaseApp app;

    FirebaseInstallations(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstallations getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstallations.class);
    }

    /** The FID, made on first use: 22 characters of URL-safe base64 starting with c, d, e or f. */
    public synchronized Task<String> getId() {
        SharedPreferences preferences = preferences();
        String fid = preferences.getString(KEY_FID, null);
        if (fid == null) {
            byte[] bytes = new byte[17];
            new SecureRandom().nextBytes(bytes);
            bytes[0] = (byte) (0x70 | (bytes[0] & 0x0f));
            fid = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
            preferences.edit().putString(KEY_FID, fid).commit();
        }
        // The task is complete on return here, while Firebase's getId may complete later on
        // another thread, after registering the FID with its servers.
        return Tasks.forResult(fid);
    }

    /** Deletes the installation and, with it, the FCM token; a new FID is made on next use. */
    public synchronized Task<Void> delete() {
        preferences().edit().remove(KEY_FID).remove(KEY_TOKEN).commit();
        return Tasks.forResult(null);
    }

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
