package com.dalverix.typerks.application;

import android.app.Application;

import w3.d_2;

public final class AccessApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created.
        d_2.p(getApplicationContext());
    }
}
