/*
 * Queues view events in the offline view table so they can be read back and removed later.
 * addOfflineView writes one row per event stamped with the current time. getAllOfflineViews
 * returns the rows newest first as QUOfflineView objects, and deleteOfflineView removes a row by
 * the id those objects carry. Some columns are addressed through QUDBUtils constants and others by
 * literal names, and both kinds are used the same way in the read and the write.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.reporting.QUViewEvent;
import com.ixnovik.androidv8sdklibrary.syncengine.QUOfflineView;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stores view events locally in the offline view table.
 */
public class QUOfflineViewsDB {

    /**
     * Database handle from QUDatabaseHelper, set once in the constructor and used by every method
     * below.
     */
    private SQLiteDatabase db;

    public QUOfflineViewsDB(Context context) {
        this.db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Returns all stored views ordered by create date, newest first, or null when the table is
     * empty. Columns are found by name, so the SELECT * column order does not matter.
     */
    public List<QUOfflineView> getAllOfflineViews() {
        String selectQuery = "SELECT * " +
                " FROM " + QUDBUtils.TABLE_OFFLINE_VIEW +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE + " DESC";

        List<QUOfflineView> offlineViews = null;
        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            // looping through all rows and adding to list
            if (cursor.getCount() > 0) {
                offlineViews = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    QUOfflineView offlineView = new QUOfflineView();
                    // This id is the value deleteOfflineView expects.
                    offlineView.setId(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ID)));
                    offlineView.setPresentationGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID)));
                    offlineView.setPercentage(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PERCENTAGE)));
                    offlineView.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    offlineView.setBrowserName(cursor.getString(cursor.getColumnIndex("browserName")));
                    offlineView.setBrowserVersion(cursor.getString(cursor.getColumnIndex("browserVersion")));
                    offlineView.setOsVersion(cursor.getString(cursor.getColumnIndex("osVersion")));
                    offlineView.setDeviceType(cursor.getString(cursor.getColumnIndex("deviceType")));
                    offlineView.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    offlineView.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    offlineView.setDeliveryEndpoint(cursor.getString(cursor.getColumnIndex("deliveryEndpoint")));
                    offlineView.setDeliveryProtocol(cursor.getString(cursor.getColumnIndex("deliveryProtocol")));
                    offlineView.setDeliveryMethod(cursor.getString(cursor.getColumnIndex("deliveryMethod")));

                    offlineViews.add(offlineView);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers may get a partly filled list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return offlineViews;
    }

    /**
     * Stores one event under the given presentation guid. The create date is formatted and then
     * parsed back with the same pattern, so its millis match what the pattern can represent.
     */
    public void addOfflineView(String typeId, QUViewEvent event) {
        Date currentDate = new Date();
        ContentValues contentValues = new ContentValues();
        contentValues.put(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID, typeId);
        contentValues.put(QUDBUtils.COLUMN_NAME_PERCENTAGE, event.getPercentage());
        contentValues.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"), "E, dd MMM yyyy HH:mm:ss Z"));
        contentValues.put("browserName", event.getBrowserName());
        contentValues.put("browserVersion", event.getBrowserVersion());
        contentValues.put("osVersion", event.getOsVersion());
        contentValues.put("deviceType", event.getDeviceType());
        contentValues.put("latitude", event.getLatitude());
        contentValues.put("longitude", event.getLongitude());
        contentValues.put("deliveryEndpoint", event.getDeliveryEndpoint());
        contentValues.put("deliveryMethod", event.getDeliveryMethod());
        contentValues.put("deliveryProtocol", event.getDeliveryProtocol());

        db.insert(QUDBUtils.TABLE_OFFLINE_VIEW, null, contentValues);
    }

    /**
     * Ids of 0 or below return false without touching the database. Any positive id returns true,
     * even if no row had that id; for example, 5 gives true whether or not row 5 exists.
     */
    public boolean deleteOfflineView(int viewId) {
        if (viewId > 0) {
            String deleteQuery = "DELETE FROM " + QUDBUtils.TABLE_OFFLINE_VIEW
                    + " WHERE " + QUDBUtils.COLUMN_NAME_ID
                    + "=" + viewId;
            db.execSQL(deleteQuery);
            return true;
        }
        return false;
    }
}
