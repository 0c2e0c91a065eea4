/*
 * Reads and writes rows of the presentation types table through the shared database handle from
 * QUDatabaseHelper.getInstance, mapping each row to a QULocalPresentationType. Dates are stored as
 * epoch millis but held on the objects as formatted strings. Reads turn millis into strings with
 * QUUtils.getFormattedDateFromMillis, and writes parse the strings back with the pattern "E, dd
 * MMM yyyy HH:mm:ss Z". The guid lookup in getPresentationType comes first in both update methods,
 * the list update and delete. When that lookup finds no row, the update paths insert through
 * addPresentationType instead. Both list reads return null, not an empty list, when the table is
 * empty.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentationType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationTypeSortKey;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class QULocalPresentationTypeDB {

    /**
     * Database handle used by every query and write below; it is set once in the constructor.
     */
    private SQLiteDatabase db;

    public QULocalPresentationTypeDB(Context context) {
        this.db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Returns the first row whose guid equals typeGuid, or null when none matches. The guid is
     * bound as a query argument rather than concatenated into the SQL.
     */
    public QULocalPresentationType getPresentationType(String typeGuid) {
        String selectQuery = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," +
                QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_USAGE_COUNT + "," +
                QUDBUtils.COLUMN_NAME_LAST_USED_DATE +
                " FROM " + QUDBUtils.TABLE_PRESENTATION_TYPES +
                " WHERE " + QUDBUtils.COLUMN_NAME_GUID +
                " = ? ";

        String[] selectionArgs = {typeGuid};
        QULocalPresentationType presentationType = null;

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        try {
            // A zero count leaves presentationType null, which callers such as
            // updatePresentationType and deletePresentationType read as "no such row".
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                presentationType = new QULocalPresentationType();
                presentationType.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                presentationType.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                presentationType.setState(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE)));
                presentationType.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                presentationType.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                presentationType.setUsageCount(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_USAGE_COUNT)));
                // A stored 0 marks a type that has never been used (addPresentationType writes 0),
                // so the last used date is set only for positive values.
                if (cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE)) > 0) {
                    presentationType.setLastUsedDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE))));
                }
            }
        } catch (Exception e) {
            // Read errors are printed and swallowed, so the caller gets the object as far as it
            // had been filled before the failure.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return presentationType;
    }

    /**
     * Returns every row in the order the database yields them, or null when the table has no rows.
     */
    public List<QULocalPresentationType> getAllPresentationTypes() {
        String selectQuery = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," +
                QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_USAGE_COUNT + "," +
                QUDBUtils.COLUMN_NAME_LAST_USED_DATE +
                " FROM " + QUDBUtils.TABLE_PRESENTATION_TYPES;
        List<QULocalPresentationType> presentationTypesList = null;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.getCount() > 0) {
                presentationTypesList = new ArrayList<>();
                // Move to first row
                cursor.moveToFirst();
                // A do-while is used because moveToFirst has already placed the cursor on a row,
                // so the first row must be read before moveToNext is called.
                do {
                    QULocalPresentationType presentationType = new QULocalPresentationType();
                    presentationType.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    presentationType.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    presentationType.setState(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE)));
                    presentationType.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentationType.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentationType.setUsageCount(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_USAGE_COUNT)));
                    if (cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE)) > 0) {
                        presentationType.setLastUsedDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE))));
                    }

                    // Adding presentationType to list
                    presentationTypesList.add(presentationType);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return presentationTypesList;
    }

    /**
     * Maps the sort key to a column: GUID and USAGE_COUNT map to their own columns, and any other
     * key, null included, sorts on the last update date. Only QUSortOrder.ascending gives ASC; any
     * other value, null included, gives DESC. For example, USAGE_COUNT with a null order ends the
     * query with "ORDER BY <usage count column> DESC". The ORDER BY text is built only from
     * QUDBUtils constants, not from caller strings.
     */
    public List<QULocalPresentationType> getAllPresentationTypes(final QULocalPresentationTypeSortKey sortKey, final QUSortOrder sortOrder) {

        String sortOn = "";
        if (sortKey == QULocalPresentationTypeSortKey.GUID) {
            sortOn = QUDBUtils.COLUMN_NAME_GUID;
        } else if (sortKey == QULocalPresentationTypeSortKey.USAGE_COUNT) {
            sortOn = QUDBUtils.COLUMN_NAME_USAGE_COUNT;
        }
        else {
            sortOn = QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE;
        }
        String order = (sortOrder == QUSortOrder.ascending) ? " ASC " : " DESC ";

        String selectQuery = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_STATE + "," + QUDBUtils.COLUMN_NAME_CREATE_DATE + "," + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_USAGE_COUNT + "," + QUDBUtils.COLUMN_NAME_LAST_USED_DATE
                + " FROM " + QUDBUtils.TABLE_PRESENTATION_TYPES + " ORDER BY "
                + sortOn + order;


        List<QULocalPresentationType> presentationTypesList = null;

        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.getCount() > 0) {
                presentationTypesList = new ArrayList<>();
                // Move to first row
                cursor.moveToFirst();
                do {
                    QULocalPresentationType presentationType = new QULocalPresentationType();
                    presentationType.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    presentationType.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    presentationType.setState(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE)));
                    presentationType.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentationType.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentationType.setUsageCount(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_USAGE_COUNT)));
                    if (cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE)) > 0) {
                        presentationType.setLastUsedDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_USED_DATE))));
                    }

                    // Adding presentationType to list
                    presentationTypesList.add(presentationType);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Unlike the other reads, this one also logs the failure at error level before
            // printing the stack trace.
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, "QULocalPresentationTypeDB", "Failed to fetch PresentationTypes");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return presentationTypesList;
    }

    /**
     * Inserts a new row and returns an object describing it. A null argument is left out of both
     * the object and the insert, so that column keeps whatever default the table gives it. The
     * usage count is written as 0 but is not set on the returned object.
     */
    public QULocalPresentationType addPresentationType(String typeId, String jsonString, String state) {
        Date currentDate = new Date();
        QULocalPresentationType presentationType = new QULocalPresentationType();
        ContentValues contentValues = new ContentValues();
        if (state != null) {
            presentationType.setState(state);
            contentValues.put(QUDBUtils.COLUMN_NAME_STATE, presentationType.getState());
        }
        if (typeId != null) {
            presentationType.setGuid(typeId);
            contentValues.put(QUDBUtils.COLUMN_NAME_GUID, presentationType.getGuid());
        }
        if (jsonString != null) {
            presentationType.setJson(jsonString);
            contentValues.put(QUDBUtils.COLUMN_NAME_JSON, presentationType.getJson());
        }

        // updates dates
        presentationType.setCreateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));
        // Create and last update dates come from the same Date, so a new row starts with both
        // equal.
        presentationType.setLastUpdateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));
        // The millis written are parsed back from the formatted string, so the stored value
        // matches the string on the returned object rather than the raw Date.
        contentValues.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(presentationType.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        contentValues.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(presentationType.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

        // usage
        contentValues.put(QUDBUtils.COLUMN_NAME_USAGE_COUNT, 0);
        // 0 is the "never used" marker that the reads check for.
        contentValues.put(QUDBUtils.COLUMN_NAME_LAST_USED_DATE, 0);

        // The insert's result is not checked; the object is returned either way.
        db.insert(QUDBUtils.TABLE_PRESENTATION_TYPES, null, contentValues);
        return presentationType;
    }

    /**
     * Overwrites the stored row with the argument's fields, keeping only the stored create date.
     * If no row has this guid, it inserts one through addPresentationType, which keeps only guid,
     * JSON and state and starts the usage count at 0. Either way it returns the argument itself,
     * not a freshly read row.
     */
    public QULocalPresentationType updatePresentationType(QULocalPresentationType presentationType) {
        QULocalPresentationType typeToUpdate = getPresentationType(presentationType.getGuid());

        if (typeToUpdate != null) {
            typeToUpdate.setLastUpdateDate(presentationType.getLastUpdateDate());

            ContentValues contentValues = new ContentValues();
            // JSON is always written, so a null JSON on the argument clears the stored value.
            contentValues.put(QUDBUtils.COLUMN_NAME_JSON, presentationType.getJson());
            // The state column is written only when the argument carries a state, so a null
            // state keeps the stored one.
            if (presentationType.getState() != null) {
                contentValues.put(QUDBUtils.COLUMN_NAME_STATE, presentationType.getState());
            }
            // The create date is the stored row's; the last update date comes from the argument.
            contentValues.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(typeToUpdate.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            contentValues.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(presentationType.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            // The usage count is taken as given, so the caller must carry the stored count forward
            // if it should be kept.
            contentValues.put(QUDBUtils.COLUMN_NAME_USAGE_COUNT, presentationType.getUsageCount());
            // A null last used date writes the "never used" value 0 and replaces any stored date.
            if (presentationType.getLastUsedDate() != null) {
                contentValues.put(QUDBUtils.COLUMN_NAME_LAST_USED_DATE, QUUtils.getMillisFromDate(presentationType.getLastUsedDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            } else {
                contentValues.put(QUDBUtils.COLUMN_NAME_LAST_USED_DATE, 0);
            }

            String where = QUDBUtils.COLUMN_NAME_GUID + "=?";
            db.update(QUDBUtils.TABLE_PRESENTATION_TYPES, contentValues, where, new String[]{typeToUpdate.getGuid()});
        } else {
            addPresentationType(presentationType.getGuid(), presentationType.getJson(), presentationType.getState());
        }

        return presentationType;
    }

    /**
     * Builds an object with a fresh last update time and passes it to the object-based update. No
     * last used date is set, so an existing row's last used date is reset to 0. A null state keeps
     * the stored one.
     */
    public QULocalPresentationType updatePresentationType(String typeId, String jsonString, String state, int usageCount) {
        QULocalPresentationType presentationType = new QULocalPresentationType();
        presentationType.setGuid(typeId);
        presentationType.setJson(jsonString);
        presentationType.setUsageCount(usageCount);
        presentationType.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));

        if (state != null) {
            presentationType.setState(state);
        }

        return updatePresentationType(presentationType);
    }

    /**
     * Saves each server presentation type as its Gson JSON. Results come back in input order, one
     * for each input.
     */
    public QULocalPresentationType[] updatePresentationTypeList(QUPresentationType[] presentationTypes) {
        List<QULocalPresentationType> updatedQuPresentation = new ArrayList<>();
        // A single Gson instance from QUDefaultRequestExecutor.createGson serializes every item in
        // the loop.
        final Gson gson = QUDefaultRequestExecutor.createGson();
        for (QUPresentationType presentationType : presentationTypes) {
            // An existing row is changed by editing the object read from the database. Its state,
            // usage count and last used date therefore pass through updatePresentationType
            // unchanged, and only the JSON and last update date are replaced.
            QULocalPresentationType typeToUpdate = getPresentationType(presentationType.getGuid());
            if (typeToUpdate != null) {
                typeToUpdate.setJson(gson.toJson(presentationType));

                typeToUpdate.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));
                typeToUpdate = updatePresentationType(typeToUpdate);
            } else {
                // New rows get a null state, so the state column is left out of the insert.
                typeToUpdate = addPresentationType(presentationType.getGuid(), gson.toJson(presentationType), null);
            }
            updatedQuPresentation.add(typeToUpdate);
        }
        // make array of updated presentations
        return updatedQuPresentation.toArray(new QULocalPresentationType[updatedQuPresentation.size()]);
    }

    /**
     * Deletes the row with this guid. It returns true only when the lookup first found the row,
     * and false without running any SQL otherwise.
     */
    public boolean deletePresentationType(String typeId) {
        QULocalPresentationType typeToDelete = getPresentationType(typeId);

        if (typeToDelete != null) {
            String deleteQuery = "DELETE FROM " + QUDBUtils.TABLE_PRESENTATION_TYPES
                    + " WHERE " + QUDBUtils.COLUMN_NAME_GUID
                    + "=?";
            db.execSQL(deleteQuery, new Object[]{typeToDelete.getGuid()});
            return true;
        }
        return false;
    }
}
