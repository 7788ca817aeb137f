/*
 * Plants a Timber debug tree for logging and initializes Firebase when the application process
 * starts.
 */
package com.dalverix.typerks.application;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import timber.log.Timber;

public final class AccessApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        FirebaseApp.initializeApp(getApplicationContext());
    }
}
