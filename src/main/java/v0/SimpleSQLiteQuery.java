/*
 * Holds a SQL string with optional positional arguments and binds those arguments onto a
 * SupportSQLiteProgram when asked. The static bind walks the array, numbering positions from 1,
 * and dispatches each value by its runtime type to the matching bind method.
 */
package v0;

public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    private final Object[] mBindArgs;
    private final String mQuery;

    public SimpleSQLiteQuery(String query) {
        this(query, null);
    }

    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.mQuery = query;
        this.mBindArgs = bindArgs;
    }

    /**
     * Integral types widen to long and Float widens to double. Boolean binds as long 1 for true
     * and 0 for false. Any other type throws IllegalArgumentException.
     */
    private static void bind(SupportSQLiteProgram program, int index, Object arg) {
        if (arg == null) {
            program.bindNull(index);
            return;
        }
        if (arg instanceof byte[]) {
            program.bindBlob(index, (byte[]) arg);
            return;
        }
        if (arg instanceof Float) {
            program.bindDouble(index, ((Float) arg).floatValue());
            return;
        }
        if (arg instanceof Double) {
            program.bindDouble(index, ((Double) arg).doubleValue());
            return;
        }
        if (arg instanceof Long) {
            program.bindLong(index, ((Long) arg).longValue());
            return;
        }
        if (arg instanceof Integer) {
            program.bindLong(index, ((Integer) arg).intValue());
            return;
        }
        if (arg instanceof Short) {
            program.bindLong(index, ((Short) arg).shortValue());
            return;
        }
        if (arg instanceof Byte) {
            program.bindLong(index, ((Byte) arg).byteValue());
            return;
        }
        if (arg instanceof String) {
            program.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /**
     * A null array binds nothing. Example: {"a", 5, null} binds the string at 1, long 5 at 2 and
     * null at 3.
     */
    public static void bind(SupportSQLiteProgram program, Object[] bindArgs) {
        if (bindArgs == null) {
            return;
        }
        // Bind indices are 1-based
        int index = 0;
        for (Object arg : bindArgs) {
            index++;
            bind(program, index, arg);
        }
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // The one-argument constructor leaves the array null, so such queries bind nothing.
        bind(program, this.mBindArgs);
    }

    @Override
    public String getSql() {
        return this.mQuery;
    }
}
