/*
 * Stand-in for SQLCipher for Android's SQLiteOpenHelper: opens the named database in the app's
 * database folder once, runs the hook, creates or upgrades it to the given version and keeps it open.
 */
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook) {
        this.context = context;
        this.name = name;
        this.version = version;
        this.hook = hook;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null) {
            return database;
        }
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, password, null);
        if (hook != null) {
            hook.preKey(db);
            hook.postKey(db);
        }
        int current = db.getVersion();
        if (current > version) {
            throw new SQLiteException("Can't downgrade database from version " + current + " to " + version, null);
        }
        if (current == 0) {
            onCreate(db);
        } else if (current < version) {
            onUpgrade(db, current, version);
        }
        db.setVersion(version);
        onOpen(db);
        database = db;
        return db;
    }
}
