/*
 * Calls addSuppressed through reflection, swallowing every reflective failure. This includes
 * errors addSuppressed itself throws, such as suppressing a throwable into itself.
 */
package platform;

public class PlatformSupport {
    /**
     * Attaches exception to cause where Throwable has addSuppressed; elsewhere it is dropped.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Throwable.class.getMethod("addSuppressed", Throwable.class).invoke(cause, exception);
        } catch (ReflectiveOperationException e) {
            // Not available on this platform.
        }
    }
}
