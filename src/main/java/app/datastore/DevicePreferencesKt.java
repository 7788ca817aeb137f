/*
 * Reads and writes app settings and identifiers stored under fixed keys in a SharedPreferences
 * instance passed to each function. Device info is stored as a JSON string, encoded and decoded
 * through JsonFactory; the other values are plain strings or booleans. Setters finish with apply,
 * so later reads on the same instance see the change at once while the disk write happens
 * asynchronously.
 */
package app.datastore;

import android.content.SharedPreferences;

import com.dalverix.typerks.models.AndroidDeviceInfo;

import kotlinx.serialization.SerializationException;

import timber.log.Timber;

public final class DevicePreferencesKt {
    /**
     * Never returns null. A missing key and undecodable JSON both yield a default
     * AndroidDeviceInfo with every field null.
     */
    public static final AndroidDeviceInfo getDeviceInfo(SharedPreferences sharedPreferences) {
        AndroidDeviceInfo androidDeviceInfo;
        String string = sharedPreferences.getString("DeviceInfo", null);
        if (string == null) {
            androidDeviceInfo = null;
        } else {
            try {
                // Each call builds a fresh lenient Json that ignores unknown keys, so stored JSON
                // carrying extra fields still decodes.
                androidDeviceInfo = JsonFactory.createJson().decodeFromString(AndroidDeviceInfo.Companion.serializer(), string);
            } catch (SerializationException e) {
                // Only SerializationException is caught. The bad string stays stored, so each
                // later read logs the error and falls back again.
                Timber.e("Unable to decode device info");
                androidDeviceInfo = new AndroidDeviceInfo(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
            }
        }
        // A null here means the key was absent, because the decode-failure branch already produced
        // a default object.
        return androidDeviceInfo == null ? new AndroidDeviceInfo(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null) : androidDeviceInfo;
    }

    public static final String getMemberKey(SharedPreferences sharedPreferences) {
        // Returns null when no member key is stored; ProgramToken and UserCVT behave the same way.
        return sharedPreferences.getString("MemberKey", null);
    }

    public static final String getProgramKey(SharedPreferences sharedPreferences) {
        // Unlike the other string keys, ProgramKey falls back to the literal PROGRAM_KEY rather
        // than null. Callers therefore get PROGRAM_KEY after setProgramKey(null), because that
        // call removes the key.
        return sharedPreferences.getString("ProgramKey", "PROGRAM_KEY");
    }

    public static final String getProgramToken(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("ProgramToken", null);
    }

    /**
     * This flag, ShouldShowDealsNotification and ShowTutorial default to true until written;
     * V3Migration defaults to false.
     */
    public static final boolean getShouldRequestOffers(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("ShouldRequestOffers", true);
    }

    public static final boolean getShouldShowDealsNotification(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("ShouldShowDealsNotification", true);
    }

    public static final boolean getShowTutorial(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("ShowTutorial", true);
    }

    public static final String getUserCvt(SharedPreferences sharedPreferences) {
        return sharedPreferences.getString("UserCVT", null);
    }

    public static final boolean getV3Migration(SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean("V3Migration", false);
    }

    /**
     * If encoding throws SerializationException, the previously stored value is left untouched and
     * only a log line is written.
     */
    public static final void setDeviceInfo(SharedPreferences sharedPreferences, AndroidDeviceInfo androidDeviceInfo) {
        try {
            String encoded = JsonFactory.createJson().encodeToString(AndroidDeviceInfo.Companion.serializer(), androidDeviceInfo);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("DeviceInfo", encoded);
            edit.apply();
        } catch (SerializationException e) {
            Timber.e("Unable to encode device info");
        }
    }

    /**
     * Passing null removes the key instead of storing null, so the matching getter returns its
     * default again. The same rule holds for ProgramKey, ProgramToken and UserCVT.
     */
    public static final void setMemberKey(SharedPreferences sharedPreferences, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value == null) {
            edit.remove("MemberKey");
        } else {
            edit.putString("MemberKey", value);
        }
        edit.apply();
    }

    public static final void setProgramKey(SharedPreferences sharedPreferences, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value == null) {
            edit.remove("ProgramKey");
        } else {
            edit.putString("ProgramKey", value);
        }
        edit.apply();
    }

    public static final void setProgramToken(SharedPreferences sharedPreferences, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value == null) {
            edit.remove("ProgramToken");
        } else {
            edit.putString("ProgramToken", value);
        }
        edit.apply();
    }

    /**
     * Boolean setters have no remove path. Once a flag is written, the getter's default no longer
     * applies.
     */
    public static final void setShouldRequestOffers(SharedPreferences sharedPreferences, boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("ShouldRequestOffers", value);
        edit.apply();
    }

    public static final void setShouldShowDealsNotification(SharedPreferences sharedPreferences, boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("ShouldShowDealsNotification", value);
        edit.apply();
    }

    public static final void setShowTutorial(SharedPreferences sharedPreferences, boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("ShowTutorial", value);
        edit.apply();
    }

    public static final void setUserCvt(SharedPreferences sharedPreferences, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (value == null) {
            edit.remove("UserCVT");
        } else {
            edit.putString("UserCVT", value);
        }
        edit.apply();
    }

    public static final void setV3Migration(SharedPreferences sharedPreferences, boolean value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("V3Migration", value);
        edit.apply();
    }
}
