/*
 * Declares the calls the rest of the code makes on an SQLite database. It covers queries that
 * return cursors, with or without a cancellation signal, SQL execution with or without bound
 * arguments, compiled statements, the database path and the attached databases.
 */
package v0;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * Closeable database handle. Cursors returned by its query methods belong to the caller, who must
 * close them.
 */
public interface SupportSQLiteDatabase extends Closeable {
    Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal);

    Cursor query(SupportSQLiteQuery query);

    Cursor query(String sql);

    String getPath();

    boolean T();

    void b();

    void c();

    boolean j();

    List<Pair<String, String>> getAttachedDbs();

    void execSQL(String sql);

    void r();

    void execSQL(String sql, Object[] bindArgs);

    SupportSQLiteStatement compileStatement(String sql);
}
