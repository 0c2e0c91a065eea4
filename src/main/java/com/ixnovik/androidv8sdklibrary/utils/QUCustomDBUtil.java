/*
 * Opens SQLCipher databases, either keyed with the device id string from QUDeviceIdentification,
 * with an empty key string, or through a helper with a password from the caller.
 */
package com.ixnovik.androidv8sdklibrary.utils;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class QUCustomDBUtil {

    @SuppressWarnings("unused")
    public static SQLiteDatabase getUnencryptedDatabase(File file) {
        return SQLiteDatabase.openOrCreateDatabase(file, "", null);
    }

    @SuppressWarnings("unused")
    public static SQLiteDatabase getDatabase(Context context, File file) {
        // The same file opens again only while the stored device id, and the salt that decrypts
        // it, stay in preferences.
        return SQLiteDatabase.openOrCreateDatabase(file, QUDeviceIdentification.getDeviceIdString(context), null);
    }

    @SuppressWarnings("unused")
    public static SQLiteDatabase getWritableDatabase(SQLiteOpenHelper sqLiteOpenHelper, String pwd) {
        return sqLiteOpenHelper.getWritableDatabase(pwd);
    }
}
