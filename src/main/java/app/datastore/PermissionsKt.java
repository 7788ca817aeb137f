/*
 * Checks location permissions and drives the background-location request flow.
 * showBackgroundPermissionAlert shows a rationale dialog whose positive button requests background
 * location under the caller's request code. The result arrives in the activity's permission
 * callback, where allGranted can test the grant array.
 */
package app.datastore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalverix.usadiscountclub.R;

import kotlin.collections.ArraysKt;

public final class PermissionsKt {
    public static final boolean allGranted(int[] grantResults) {
        // An empty array counts as not granted. Android delivers an empty array when the request
        // is cancelled. Granted is 0 and denied -1, so the smallest entry is 0 only when every
        // entry is granted.
        return grantResults.length != 0 && ArraysKt.minOrThrow(grantResults) == PackageManager.PERMISSION_GRANTED;
    }

    public static final boolean hasBackgroundLocationPermission(Context context) {
        // Before Android 10 there is no separate background location permission, so the check
        // reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static final boolean hasLocationPermission(Context context) {
        // Fine and coarse location must both be granted; coarse alone returns false.
        return androidx.core.content.ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog and button arguments are ignored; only the activity and request code are used.
     */
    private static final void requestBackgroundPermission(Activity activity, int requestCode, DialogInterface dialogInterface, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, requestCode);
    }

    public static final void showBackgroundPermissionAlert(Activity activity, int requestCode) {
        // Only the positive button triggers a request, so dismissing the dialog any other way
        // requests nothing.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(activity.getString(R.string.background_permission_rationale)).setPositiveButton(activity.getString(R.string.next), (dialogInterface, which) -> requestBackgroundPermission(activity, requestCode, dialogInterface, which)).create().show();
    }
}
