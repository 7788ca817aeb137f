/*
 * Adds one exception as suppressed on another, calling Throwable.addSuppressed directly when the
 * Android SDK level read by the nested holder is at least 19 or unreadable, else deferring to
 * PlatformSupport.
 */
package app.compat;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

import platform.PlatformSupport;

public class ThrowableSuppressor extends PlatformSupport {

  private final boolean isSdkAtLeast(int versionInt) {
    Integer sdkInt = SdkVersion.sdkInt;
    return sdkInt == null || sdkInt >= versionInt;
  }

  @Override public void addSuppressed(Throwable cause, Throwable exception) {
    Intrinsics.checkNotNullParameter(cause, "cause");
    Intrinsics.checkNotNullParameter(exception, "exception");
    // Without a known SDK version (not on Android) suppression is assumed to be available.
    if (isSdkAtLeast(19)) {
      cause.addSuppressed(exception);
    } else {
      super.addSuppressed(cause, exception);
    }
  }

  private static final class SdkVersion {

    public static final SdkVersion instance = new SdkVersion();
    public static final Integer sdkInt;

    static {
      Integer version;
      try {
        // Reflection keeps this usable off Android, where the lookup throws and the catch leaves
        // the version null.
        Field field = Class.forName("android.os.Build$VERSION").getField("SDK_INT");

        Object value = field.get(null);
        version = value instanceof Integer ? (Integer) value : null;
      } catch (Throwable th) {
        version = null;
      }
      // Zero or negative values count as unreadable, which makes isSdkAtLeast return true.
      sdkInt = version != null && version > 0 ? version : null;
    }

    private SdkVersion() {}
  }
}
