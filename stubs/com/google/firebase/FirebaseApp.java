// Stand-in for com.google.firebase.FirebaseApp (firebase-common): the default app of the process,
// holding the Firebase components (messaging, installations) made for it. Firebase's servers are not
// here; the components keep their state on the device.
package com.google.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Initializes the default app (once per process; a later call returns it) and its eager
     * components: FirebaseMessaging starts with auto-init, making the push token on first run.
     */
    public static FirebaseApp initializeApp(Context context) {
        // Firebase reads FirebaseOptions from the app's resources here and returns null when there
        // are none; this stub needs no options and always makes an app.
        Context application = context.getApplicationContext();
        FirebaseApp app;
        synchronized (FirebaseApp.class) {
            if (defaultApp != null && defaultApp.applicationContext == application) {
                return defaultApp;
            }
            // A different Application means a new process (Robolectric starts one per test).
            app = new FirebaseApp(application);
            defaultApp = app;
        }
        app.get(FirebaseMessaging.class);
        return app;
    }

    public static FirebaseApp getInstance() {
        synchronized (FirebaseApp.class) {
            if (defaultApp == null || defaultApp.applicationContext != currentApplication()) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process "
                        + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "") + ". Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The component of the given type for this app, made on first use by its (FirebaseApp) constructor. */
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                // Firebase finds components through registered ComponentRegistrars; here any class
                // with a FirebaseApp constructor becomes one, and a class without one throws
                // IllegalArgumentException.
                Constructor<T> constructor = type.getDeclaredConstructor(FirebaseApp.class);
                constructor.setAccessible(true);
                component = constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No Firebase component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }

    /** The process's Application as the platform knows it (ActivityThread.currentApplication()). */
    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return defaultApp == null ? null : defaultApp.applicationContext;
        }
    }
}
