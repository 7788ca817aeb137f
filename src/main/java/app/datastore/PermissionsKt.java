package app.datastore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.dalverix.usadiscountclub.R;

import h5.f_2;

public final class PermissionsKt {
    public static final boolean allGranted(int[] grantResults) {
        // An empty array counts as not granted. Android delivers an empty array when the request
        // is cancelled.
        return !(grantResults.length == 0) && f_2.j(grantResults) == 0;
    }

    public static final boolean hasBackgroundLocationPermission(Context context) {
        // Background location is a separate permission only from API 29. Below that it needs no
        // separate grant, so this returns true.
        if (Build.VERSION.SDK_INT >= 29) {
            return androidx.core.content.a_2.a(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
        }
        return true;
    }

    public static final boolean hasLocationPermission(Context context) {
        // Both fine and coarse location must be granted. If either is missing, this returns false.
        return androidx.core.content.a_2.a(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 && androidx.core.content.a_2.a(context.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    private static final void requestBackgroundPermission(Activity activity, int requestCode, DialogInterface dialogInterface, int which) {
        androidx.core.app.b_2.n(activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, requestCode);
    }

    /**
     * The system permission request runs only when the dialog's R.string.next button is tapped.
     * The result is reported under requestCode.
     */
    public static final void showBackgroundPermissionAlert(Activity activity, int requestCode) {
        new androidx.appcompat.app.a_2.a_3(activity).f(activity.getString(R.string.background_permission_rationale)).i(activity.getString(R.string.next), (dialogInterface, which) -> requestBackgroundPermission(activity, requestCode, dialogInterface, which)).a().show();
    }
}
