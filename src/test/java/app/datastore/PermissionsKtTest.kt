/*
 * Fixes the behaviour of allGranted on permission-result arrays: it returns true only when every
 * entry is granted.
 */
package app.datastore

import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import app.datastore.PermissionsKt.allGranted
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionsKtTest {

    @Test
    fun trueWhenEveryResultIsGranted() {
        assertTrue(allGranted(intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED)))
    }

    @Test
    fun falseWhenOneResultIsDenied() {
        // Coarse granted, fine denied: what an approximate-only grant delivers.
        assertFalse(allGranted(intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED)))
    }

    @Test
    fun falseWhenNoResultCame() {
        // An empty array counts as not granted, unlike Kotlin's all on an empty collection;
        // Android delivers empty results when a permission request is interrupted.
        assertFalse(allGranted(intArrayOf()))
    }
}
