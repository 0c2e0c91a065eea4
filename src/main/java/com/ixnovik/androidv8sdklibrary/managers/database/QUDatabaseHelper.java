/*
 * Opens, builds and upgrades one shared SQLCipher-encrypted database for the SDK. getInstance
 * creates the helper once, opens the database with a password taken from the device identity, and
 * stores the handle in the static db field. cleanDatabase later empties tables through that same
 * field. The SQLCipher open machinery calls onCreate for a new file and onUpgrade when the stored
 * version is below DATABASE_VERSION. onUpgrade runs the table creation again and then adds any
 * missing columns.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.utils.QUCustomDBUtil;
import com.ixnovik.androidv8sdklibrary.utils.QUDeviceIdentification;

import java.io.UnsupportedEncodingException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper class used to instantiate the QUDatabaseHelper
 */
public class QUDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = QUDatabaseHelper.class.getName();

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 6;

    // The name of the database.
    public static final String DATABASE_NAME = "QuSync.db";

    /**
     * Shared helper. It is replaced by a hooked helper after a non-lock SQLiteException, so later
     * calls reuse the hooked one.
     */
    private static QUDatabaseHelper instance;
    /**
     * Last opened handle, shared by getInstance, handleException and cleanDatabase; it stays null
     * until some open succeeds.
     */
    private static SQLiteDatabase db;


    /**
     * Static so the static methods getDatabasePassword and handleException can reach the device
     * identity; each constructor overwrites it with the context it was given.
     */
    private static Context context;

    /**
     * Lock failures tolerated per call: with 10, the tenth SQLiteDatabaseLockedException clears
     * the flag, so at most 10 open attempts are made.
     */
    private static int maxRetryCnt = 10;

    private QUDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private QUDatabaseHelper(Context context, SQLiteDatabaseHook hook) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, hook);
        this.context = context;
    }

    /**
     * Opens the shared encrypted database and returns it. The helper is created once, and the
     * password comes from the device ID. A locked database is retried up to maxRetryCnt times. Any
     * other SQLiteException reopens with a cipher_migrate hook, and remaining failures go to
     * handleException. The loop ends on a successful open, after maxRetryCnt lock failures, or
     * once any other failure has been handled.
     */
    protected synchronized static SQLiteDatabase getInstance(Context context) {
        // Only the first call's context builds the helper; later calls reuse it until a cipher
        // migration replaces it.
        if (instance == null) {
            instance = new QUDatabaseHelper(context);  
        }

        boolean trying = true;
        int dbLockCounter = 0;
        while (trying) {
            try {
                // A successful open leaves the loop at once through break, without touching the
                // flag.
                db = QUCustomDBUtil.getWritableDatabase(instance, getDatabasePassword());
                break;
            } catch (SQLiteDatabaseLockedException e) {
                // Retries straight away with no pause. If the limit is reached, db keeps whatever
                // value it had before this call.
                dbLockCounter++;
                if (dbLockCounter == maxRetryCnt) {
                    trying = false;
                }
            } catch (SQLiteException e) {
                // Reopen with a hook that migrates the database to the current cipher format
                SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
                    public void preKey(SQLiteDatabase database) {

                    }
                    public void postKey(SQLiteDatabase database) {
                        database.rawExecSQL("PRAGMA cipher_migrate");
                    }
                };
                instance = new QUDatabaseHelper(context, hook);
                try {
                    db = QUCustomDBUtil.getWritableDatabase(instance, getDatabasePassword());
                } catch (Exception e1) {
                    handleException(e1);
                }
                // Only one migration attempt is made per call; the loop ends whether it succeeded
                // or not.
                trying = false;
            } catch (Exception e) {
                handleException(e);
                trying = false;
            }
        }
        return db;
    }

    /**
     * Fallback after a failed open: logs the error and, if the device identity string differs from
     * the fallback password, opens the database with that fallback and records it through
     * QUDeviceIdentification.updatePwd.
     */
    private static void handleException(Exception e) {
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, "QUDatabaseHelper", "Exception opening sqlcipher database", e);

        String key = QUDeviceIdentification.getDeviceIdString(context);
        String defaultPwd = "DEFAULT_DB_PASSWORD_PLACEHOLDER";

        // When the identity already equals the fallback, no second open is tried and db keeps its
        // previous value.
        if (!key.equals(defaultPwd)) {
            // Try with default pwd
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_INFO, "QUDatabaseHelper", "Trying with default pwd");
            db = QUCustomDBUtil.getWritableDatabase(instance, defaultPwd);
            QUDeviceIdentification.updatePwd(context, defaultPwd);
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_INFO, "QUDatabaseHelper", "Attempt with default pwd succeeded");
        }
    }

    private static String getDatabasePassword() {
        String password = null;
        try {
            // The key is the device ID bytes decoded as UTF-8; password stays null only if that
            // decoding throws.
            password = new String(QUDeviceIdentification.getDeviceId(context) , "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Queries all rows and columns of the table and looks the name up in the cursor's column list,
     * where getColumnIndex gives a negative index for an absent column.
     */
    public static boolean checkIfColumnExists(String columnName, String tableName, SQLiteDatabase dbObject) {
        boolean isExist = false;
        Cursor cursor = dbObject.query(tableName, null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.getColumnIndex(columnName) >= 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs the nine creation statements, whose texts live in QUDBUtils, in this order on a
        // newly created file.
        String createQuery = QUDBUtils.DB_CREATE_TABLE_PRESENTATIONS;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_REALM_PRESENTATION_TYPES;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_SYNC_TASKS;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_SETTINGS;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_ASSETS;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_AUDIT;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_PRESENTATION_ASSET;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_DOWNLOADED_PRESENTATIONS;
        db.execSQL(createQuery);

        createQuery = QUDBUtils.DB_CREATE_TABLE_OFFLINE_VIEW;
        db.execSQL(createQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creation runs first, and updateTables then checks and adds columns on the tables that
        // exist afterwards.
        onCreate(db);
        updateTables(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Deletes every row from all nine tables while keeping their structure; does nothing if no
     * database has been opened through getInstance yet.
     */
    protected static void cleanDatabase() {
        if (null != db) {
            String query = "DELETE FROM " + QUDBUtils.TABLE_PRESENTATIONS;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_PRESENTATION_TYPES;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_SYNC_TASKS;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_SETTINGS;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_ASSETS;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_AUDIT;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_PRESENTATION_ASSET;
            db.execSQL(query);

            query= "DELETE FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS;
            db.execSQL(query);

            query = "DELETE FROM " + QUDBUtils.TABLE_OFFLINE_VIEW;
            db.execSQL(query);
        }
    }


    /**
     * Both version numbers are ignored, so every upgrade applies the same checks. Each change
     * therefore tests for the column before altering, and rerunning it adds nothing twice.
     */
    private void updateTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        alterContentTable(db);
    }

    private void alterContentTable(SQLiteDatabase db) {
        String sql;

        if (!checkIfColumnExists(QUDBUtils.COLUMN_NAME_USAGE_COUNT, QUDBUtils.TABLE_PRESENTATION_TYPES, db)) {
            sql = "ALTER TABLE " + QUDBUtils.TABLE_PRESENTATION_TYPES + " ADD COLUMN " + QUDBUtils.COLUMN_NAME_USAGE_COUNT + " INTEGER DEFAULT 0";
            db.execSQL(sql);
        }
        if (!checkIfColumnExists(QUDBUtils.COLUMN_NAME_LAST_USED_DATE, QUDBUtils.TABLE_PRESENTATION_TYPES, db)) {
            sql = "ALTER TABLE " + QUDBUtils.TABLE_PRESENTATION_TYPES + " ADD COLUMN " + QUDBUtils.COLUMN_NAME_LAST_USED_DATE + " TEXT";
            db.execSQL(sql);
        }
        if (!checkIfColumnExists(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS, QUDBUtils.TABLE_PRESENTATIONS, db)) {
            sql = "ALTER TABLE " + QUDBUtils.TABLE_PRESENTATIONS + " ADD COLUMN " + QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS + " INTEGER";
            db.execSQL(sql);
        }

        // The downloaded-presentations creation statement runs here before its ISMODIFIED column
        // is checked.
        String createQuery = QUDBUtils.DB_CREATE_TABLE_DOWNLOADED_PRESENTATIONS;
        db.execSQL(createQuery);

        if (!checkIfColumnExists(QUDBUtils.COLUMN_NAME_ISMODIFIED, QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS, db)) {
            sql = "ALTER TABLE " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS + " ADD COLUMN " + QUDBUtils.COLUMN_NAME_ISMODIFIED + " INTEGER DEFAULT 0";
            db.execSQL(sql);
        }

        // Example: for browserName, ALTER TABLE ... ADD COLUMN browserName TEXT runs only when the
        // column is absent, and existing rows then read NULL for it.
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"browserName", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"browserVersion", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"osVersion", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"deviceType", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"latitude", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"longitude", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"deliveryEndpoint", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"deliveryMethod", db, "TEXT");
        addColumnIfMissing(QUDBUtils.TABLE_OFFLINE_VIEW,"deliveryProtocol", db, "TEXT");

    }

    /**
     * Builds the statement by plain concatenation of table, column and type, so each argument must
     * already be a valid SQL identifier or type name.
     */
    private void addColumnIfMissing(String tableName,String columnName,SQLiteDatabase db, String type){
        if(!checkIfColumnExists(columnName, tableName, db)) {
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type;
            db.execSQL(sql);
        }
    }
}
