package v0;

import java.io.Closeable;

/**
 * Bind positions start at 1, as SimpleSQLiteQuery.bind numbers them.
 */
public interface SupportSQLiteProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
