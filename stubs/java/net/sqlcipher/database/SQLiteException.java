/*
 * Stand-in for SQLCipher for Android's SQLiteException: a failure to open or use the database.
 */
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
