/*
 * Holds three int constants assigned in the static initializer.
 */
package v;

public final class a_2 {
    public static final int a;

    public static final int b;

    public static final int c;

    static {
        a = 2130903087;
        b = 2130903326;
        c = 2130903449;
    }
}
