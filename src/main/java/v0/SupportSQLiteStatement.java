/*
 * Adds insert and update/delete execution to a program that can take bound arguments.
 */
package v0;

public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    long executeInsert();

    int executeUpdateDelete();
}
