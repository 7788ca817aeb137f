/*
 * Lets the query methods take SQL text and its argument binding as one object.
 */
package v0;

/**
 * A query with its SQL text, which binds its own arguments to a program.
 */
public interface SupportSQLiteQuery {
    void bindTo(SupportSQLiteProgram program);

    String getSql();
}
