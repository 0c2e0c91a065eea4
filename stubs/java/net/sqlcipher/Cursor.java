/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (the library's native code runs on
 * Android devices only): a cursor over android.database.sqlite, which Robolectric runs for real.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
