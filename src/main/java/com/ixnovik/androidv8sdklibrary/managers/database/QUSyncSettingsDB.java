package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncSettings;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * This class provide access to database for settings data.
 */

public class QUSyncSettingsDB {

    private SQLiteDatabase db;

    /**
     * This constructor initialize database object with a context.
     *
     * @param context Context used to open the database.
     */
    public QUSyncSettingsDB(Context context) {
        // All instances share the database object handed out by the helper.
        db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * This method gets settings associated to specified key.
     *
     * @param settingKey Key to search settings.
     * @return QUSyncSettings object with search result, or null if not found.
     */
    public QUSyncSettings getSettings(String settingKey) {
        String query = "SELECT " + QUDBUtils.COLUMN_NAME_SETTING_KEY + ","
                + QUDBUtils.COLUMN_NAME_SETTING_VALUE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE
                + " FROM " + QUDBUtils.TABLE_SETTINGS
                + " WHERE " + QUDBUtils.COLUMN_NAME_SETTING_KEY
                + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{settingKey});
        QUSyncSettings settings = null;
        try {
            // Only the first matching row is read. addSetting inserts without checking for the
            // key, so callers should go through updateSetting to keep one row per key.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                settings = new QUSyncSettings();
                settings.setSettingKey(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_SETTING_KEY)));
                settings.setSettingValue(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_SETTING_VALUE)));
                settings.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                settings.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
            } else {
                settings = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return settings;

    }

    /**
     * This method returns a list of all settings stored on database.
     *
     * @return A List of QUSyncSettings objects with all settings stored on database, or null if there are none.
     */
    public List<QUSyncSettings> getAllSettings() {
        String query = "SELECT " + QUDBUtils.COLUMN_NAME_SETTING_KEY + ","
                + QUDBUtils.COLUMN_NAME_SETTING_VALUE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE
                + " FROM " + QUDBUtils.TABLE_SETTINGS
                + " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE
                + " DESC";

        Cursor cursor = db.rawQuery(query, null);
        // Stays null when the table is empty, so callers must check for null rather than for an
        // empty list.
        List<QUSyncSettings> arraySettings = null;
        try {
            if (cursor.getCount() > 0) {
                arraySettings = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    QUSyncSettings settings = new QUSyncSettings();
                    settings.setSettingKey(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_SETTING_KEY)));
                    settings.setSettingValue(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_SETTING_VALUE)));
                    settings.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    settings.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    arraySettings.add(settings);
                } while (cursor.moveToNext());
            } else {
                arraySettings = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return arraySettings;
    }

    /**
     * This method adds a new setting to database.
     *
     * @param settingKey   Key name to set for search.
     * @param settingValue Value for settings.
     * @return QUSyncSettings object with new created setting.
     */
    public QUSyncSettings addSetting(String settingKey, String settingValue) {

        Date currentDate = new Date();

        QUSyncSettings syncSettings = new QUSyncSettings();
        syncSettings.setSettingKey(settingKey);
        syncSettings.setSettingValue(settingValue);
        // Both dates come from the same Date, so a new row always has equal create and last update
        // times.
        syncSettings.setCreateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));
        syncSettings.setLastUpdateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));

        ContentValues values = new ContentValues();
        values.put(QUDBUtils.COLUMN_NAME_SETTING_KEY, syncSettings.getSettingKey());
        values.put(QUDBUtils.COLUMN_NAME_SETTING_VALUE, syncSettings.getSettingValue());
        // The stored millis are parsed back from the formatted string rather than taken from
        // currentDate, so they keep only what the pattern holds, which is whole seconds.
        values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(syncSettings.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(syncSettings.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

        db.insert(QUDBUtils.TABLE_SETTINGS, null, values);

        return syncSettings;
    }

    /**
     * This method updates a setting, or adds it if it does not exist yet.
     *
     * @param syncSettings QUSyncSettings object to update database.
     * @return QUSyncSettings object with updated data.
     */
    public QUSyncSettings updateSetting(QUSyncSettings syncSettings) {
        Date currentDate = new Date();
        // This mutates the caller's object, which is also what gets returned.
        syncSettings.setLastUpdateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));

        //Search if setting already exists and if so, only update it
        QUSyncSettings temp = getSettings(syncSettings.getSettingKey());
        if (temp != null) {
            temp.setLastUpdateDate(syncSettings.getLastUpdateDate());

            ContentValues values = new ContentValues();
            values.put(QUDBUtils.COLUMN_NAME_SETTING_VALUE, syncSettings.getSettingValue());
            // The stored create date is written back as it was read.
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(temp.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(syncSettings.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            String whereString = QUDBUtils.COLUMN_NAME_SETTING_KEY + "=?";
            String[] whereArgs = new String[]{syncSettings.getSettingKey()};

            db.update(QUDBUtils.TABLE_SETTINGS, values, whereString, whereArgs);
        } else {
            // On this path the new row gets the current time for both dates, whatever create date
            // the argument holds.
            addSetting(syncSettings.getSettingKey(), syncSettings.getSettingValue());
        }
        return syncSettings;
    }

    /**
     * This method removes the specified setting from database.
     *
     * @param syncSettings Setting to delete from database.
     * @return true if the setting existed and was deleted, false otherwise.
     */
    public boolean deleteSetting(QUSyncSettings syncSettings) {
        return deleteSetting(syncSettings.getSettingKey());
    }

    /**
     * This method removes the setting with the specified key from database.
     *
     * @param settingKey Settings Key to delete from database.
     * @return true if the setting existed and was deleted, false otherwise.
     */
    public boolean deleteSetting(String settingKey) {
        // The existence check comes first because execSQL reports no row count; without it the
        // method could not tell whether anything was deleted.
        if (getSettings(settingKey) != null) {
            String query = "DELETE FROM " + QUDBUtils.TABLE_SETTINGS + " WHERE " + QUDBUtils.COLUMN_NAME_SETTING_KEY + "=?";
            Object[] bindArgs = new Object[]{settingKey};
            db.execSQL(query, bindArgs);
            return true;
        }
        return false;
    }

    /**
     * This method updates the value of a setting, or adds it if it does not exist yet.
     *
     * @param settingKey   Key name to set for search.
     * @param settingValue Value for settings.
     * @return QUSyncSettings object with updated or new created setting.
     */
    public QUSyncSettings updateSetting(String settingKey, String settingValue) {
        // Loading the stored row first means the object passed on keeps its stored create date, so
        // updateSetting does not overwrite it.
        QUSyncSettings settings = getSettings(settingKey);
        if (settings != null) {
            settings.setSettingValue(settingValue);
            settings = updateSetting(settings);
        } else {
            settings = addSetting(settingKey, settingValue);
        }
        return settings;
    }
}
