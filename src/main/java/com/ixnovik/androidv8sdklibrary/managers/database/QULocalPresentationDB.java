/*
 * Stores and reads presentation records in one table of a SQLCipher database, mapping each row to
 * a QULocalPresentation. A row holds a guid, the JSON, the is-local flag as the text "true" or
 * "false", the state as its enum name, the create and last-update dates as epoch millis, and an
 * optional pre-process status code. Readers turn the stored millis back into formatted date
 * strings, and writers parse those strings with the pattern "E, dd MMM yyyy HH:mm:ss Z" to get
 * millis again. Each update first reads the row by guid and inserts through addPresentation when
 * no row is found. Deletion only marks the row DELETED through updatePresentation.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUBoolean;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * QULocalPresentationDB
 *
 * Access offline presentation objects
 */
public class QULocalPresentationDB {

    /**
     * Database handle used by every query, insert and update in this class; it is never closed
     * here.
     */
    private SQLiteDatabase db;

    public QULocalPresentationDB(Context context) {
        this.db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Returns null when no row has this guid or the query returns nothing; if several rows share
     * the guid, only the first one read is returned.
     */
    public QULocalPresentation getPresentation(String guid) {
        QULocalPresentation localPresentation = null;
        String query = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," + QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_IS_LOCAL + "," + QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS +
                " FROM " + QUDBUtils.TABLE_PRESENTATIONS +
                " WHERE " + QUDBUtils.COLUMN_NAME_GUID + " = ? ";

        // The guid is bound as a query argument rather than pasted into the SQL, so quotes in it
        // cannot change the statement.
        String[] queryArgs = new String[]{guid};

        // rawQuery runs before the try block, so an error raised while running the query reaches
        // the caller instead of being printed and swallowed.
        Cursor cursor = db.rawQuery(query, queryArgs);

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The object is created before its fields are read, so an exception in a later
                // line returns this partly filled object rather than null.
                localPresentation = new QULocalPresentation();
                localPresentation.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                localPresentation.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                // Boolean.valueOf is true only for the text "true", ignoring case; any other
                // stored text, or null, becomes false.
                localPresentation.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_IS_LOCAL))));
                // valueOf throws for a stored name that is not a constant of the enum; the catch
                // below prints it and the partly filled object is still returned.
                localPresentation.setState(QULocalPresentationState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                // Stored millis become a formatted string here; the writers parse that string back
                // to millis, so both sides must use the same pattern.
                localPresentation.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                localPresentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                // When fromInt gives null for the stored code, the pre-process status is left at
                // the object's default.
                if(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))) != null) {
                    localPresentation.setPreProcessStatus(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))));
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if(cursor != null) {
                cursor.close();
            }
        }

        return localPresentation;
    }

    /**
     * Returns every row, newest last-update date first, or null rather than an empty list when the
     * table has no rows.
     */
    public List<QULocalPresentation> getAllPresentations() {
        List<QULocalPresentation> localPresentations = null;

        String query = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," + QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_IS_LOCAL + "," + QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS +
                " FROM " + QUDBUtils.TABLE_PRESENTATIONS +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+ " DESC";

        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.getCount() > 0) {
                localPresentations = new ArrayList<QULocalPresentation>();
                cursor.moveToFirst();
                // A do-while is usable because the count check guarantees a first row after
                // moveToFirst.
                do {
                    QULocalPresentation localPresentation = new QULocalPresentation();
                    localPresentation.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    localPresentation.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    localPresentation.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_IS_LOCAL))));
                    localPresentation.setState(QULocalPresentationState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    localPresentation.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    localPresentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                    if(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))) != null) {
                        localPresentation.setPreProcessStatus(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))));
                    }

                    localPresentations.add(localPresentation);
                } while (cursor.moveToNext());
            }
        } catch(Exception exception) {
            // If one row fails to map, the rows already added are kept and that partial list is
            // returned.
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return localPresentations;
    }

    /**
     * Filters on an exact state and is-local match; both values are pasted into the SQL as quoted
     * literals rather than bound arguments.
     */
    public List<QULocalPresentation> getAllPresentations(QULocalPresentationState state, boolean isLocal) {
        List<QULocalPresentation> localPresentations = null;

        String query = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," + QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_IS_LOCAL + "," + QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS +
                " FROM " + QUDBUtils.TABLE_PRESENTATIONS +
                " WHERE " + QUDBUtils.COLUMN_NAME_STATE + "='" + state.toString() + "'" +
                " AND " + QUDBUtils.COLUMN_NAME_IS_LOCAL + "='" + String.valueOf(isLocal) + "'" +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+ " DESC";

        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.getCount() > 0) {
                localPresentations = new ArrayList<QULocalPresentation>();
                cursor.moveToFirst();
                do {
                    QULocalPresentation localPresentation = new QULocalPresentation();
                    localPresentation.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    localPresentation.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    localPresentation.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_IS_LOCAL))));
                    localPresentation.setState(QULocalPresentationState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    localPresentation.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    localPresentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                    if(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))) != null) {
                        localPresentation.setPreProcessStatus(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))));
                    }

                    localPresentations.add(localPresentation);
                } while (cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return localPresentations;
    }

    /**
     * Builds a WHERE clause from the listed states, joined by OR or AND, and sorts on the chosen
     * date column; like the other readers it returns null when nothing matches.
     */
    public List<QULocalPresentation> getAllPresentationsWithStates(List<QULocalPresentationState> states, boolean stateOR, QULocalPresentationSortKey localPresentationSortKey,
                                                                QUSortOrder sortOrder) {
        List<QULocalPresentation> localPresentations = null;
        // With stateOR false, every state is ANDed against the same column, so a row matches only
        // when all listed states are the same value.
        String queryOperator = stateOR? " OR " : " AND ";
        // Any sort order other than descending, including null, sorts ascending.
        String sortOrderStr = sortOrder == QUSortOrder.descending? " DESC": " ASC";
        String whereClause = "";
        // Example: states [DRAFT, DELETED] with stateOR true give " WHERE <state>='DRAFT' OR
        // <state>='DELETED'"; an empty list adds no WHERE clause and all rows are returned.
        for(QULocalPresentationState state: states) {
            if(whereClause.isEmpty()) {
                whereClause += (" WHERE " + QUDBUtils.COLUMN_NAME_STATE + "='" + state.toString() + "'");
            } else {
                whereClause += (queryOperator + QUDBUtils.COLUMN_NAME_STATE + "='" + state.toString() + "'");
            }
        }

        // The last-update column is the default when the switch matches no case; a null sort key
        // makes the switch throw before any query runs.
        String sortKey = QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE;
        switch(localPresentationSortKey) {
            case LAST_UPDATE_DATE:
                sortKey = QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE;
                break;
            case CREATE_DATE:
                sortKey = QUDBUtils.COLUMN_NAME_CREATE_DATE;
            break;
        }

        String query = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + "," + QUDBUtils.COLUMN_NAME_JSON + "," +
                QUDBUtils.COLUMN_NAME_IS_LOCAL + "," + QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS +
                " FROM " + QUDBUtils.TABLE_PRESENTATIONS +
                whereClause +
                " ORDER BY " + sortKey + sortOrderStr;

        Cursor cursor = db.rawQuery(query, null);

        try {
            if (cursor.getCount() > 0) {
                localPresentations = new ArrayList<QULocalPresentation>();
                cursor.moveToFirst();
                do {
                    QULocalPresentation localPresentation = new QULocalPresentation();
                    localPresentation.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    localPresentation.setJson(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    localPresentation.setLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_IS_LOCAL))));
                    localPresentation.setState(QULocalPresentationState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    localPresentation.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    localPresentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                    if(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))) != null) {
                        localPresentation.setPreProcessStatus(QUPreProcessStatus.fromInt(cursor.getInt(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS))));
                    }

                    localPresentations.add(localPresentation);
                } while (cursor.moveToNext());
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return localPresentations;
    }

    /**
     * Inserts a new row and returns the object built for it; with a null guid or JSON it returns
     * an empty object and writes nothing.
     */
    public QULocalPresentation addPresentation(String guid, String json, QULocalPresentationState state, boolean isLocal, QUPreProcessStatus preProcessStatus) {
        QULocalPresentation localPresentation = new QULocalPresentation();
        if(guid == null || json == null) {
            return localPresentation;
        }
        // One Date is used for both timestamps, so a new row starts with equal create and
        // last-update dates.
        Date date = new Date();
        localPresentation.setState(state);
        localPresentation.setJson(json);
        localPresentation.setGuid(guid);
        localPresentation.setLocal(isLocal);
        // The pattern stops at whole seconds, so after the round trip to millis the stored time
        // drops its sub-second part; for example 10:15:30.789 is stored as 10:15:30.000.
        localPresentation.setCreateDate(QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z"));
        localPresentation.setLastUpdateDate(QUUtils.getFormattedDate(date, "E, dd MMM yyyy HH:mm:ss Z"));
        if(preProcessStatus != null) {
            localPresentation.setPreProcessStatus(preProcessStatus);
        }

        ContentValues values = new ContentValues();
        values.put(QUDBUtils.COLUMN_NAME_GUID, localPresentation.getGuid());
        values.put(QUDBUtils.COLUMN_NAME_JSON, localPresentation.getJson());
        values.put(QUDBUtils.COLUMN_NAME_IS_LOCAL, String.valueOf(localPresentation.isLocal()));
        // state must not be null, since name() is called on it here.
        values.put(QUDBUtils.COLUMN_NAME_STATE, localPresentation.getState().name());
        values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, (Long) QUUtils.getMillisFromDate(localPresentation.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, (Long) QUUtils.getMillisFromDate(localPresentation.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

        // With no pre-process status the column is left out of the insert, so the table default
        // applies.
        if(localPresentation.getPreProcessStatus() != null) {
            values.put(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS, localPresentation.getPreProcessStatus().getValue());
        }

        // The row id that insert returns is not checked, so the same object is returned whether or
        // not the row was written.
        db.insert(QUDBUtils.TABLE_PRESENTATIONS, null, values);

        return localPresentation;
    }

    /**
     * Same as the full overload with no pre-process status, so that column is not written.
     */
    public QULocalPresentation addPresentation(String guid, String json, QULocalPresentationState state, boolean isLocal) {
        return addPresentation(guid, json, state, isLocal, null);
    }

    /**
     * Sets the caller's object's last-update date to now, then copies it into the stored row; when
     * no row exists, the four-argument addPresentation inserts one instead.
     */
    public QULocalPresentation updatePresentation(QULocalPresentation localPresentation) {
        localPresentation.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));
        // The stored row is read first so that its create date is written back unchanged instead
        // of being taken from the caller's object.
        QULocalPresentation targetLocalPresentation = getPresentation(localPresentation.getGuid());

        if (targetLocalPresentation != null) {
            // The returned object is the stored row with only its last-update date changed; the
            // caller's new JSON, flag and state are written to the table but not copied into it.
            targetLocalPresentation.setLastUpdateDate(localPresentation.getLastUpdateDate());

            ContentValues values = new ContentValues();
            // A null JSON leaves the stored JSON as it was; is-local and state are always
            // overwritten, so state must not be null.
            if (localPresentation.getJson() != null) {
                values.put(QUDBUtils.COLUMN_NAME_JSON, localPresentation.getJson());
            }
            values.put(QUDBUtils.COLUMN_NAME_IS_LOCAL, String.valueOf(localPresentation.isLocal()));
            values.put(QUDBUtils.COLUMN_NAME_STATE, localPresentation.getState().name());
            // This parse expects getFormattedDateFromMillis to produce strings in the same
            // pattern.
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, (Long) QUUtils.getMillisFromDate(targetLocalPresentation.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, (Long) QUUtils.getMillisFromDate(targetLocalPresentation.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

            if(localPresentation.getPreProcessStatus() != null) {
                values.put(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS, localPresentation.getPreProcessStatus().getValue());
            }

            String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
            String[] whereArgs = new String[]{targetLocalPresentation.getGuid()};

            db.update(QUDBUtils.TABLE_PRESENTATIONS, values, whereClause, whereArgs);
        }
        else {
            // On insert the create date becomes now and the caller's pre-process status is not
            // stored.
            targetLocalPresentation = addPresentation(localPresentation.getGuid(), localPresentation.getJson(), localPresentation.getState(), localPresentation.isLocal());
        }

        return targetLocalPresentation;
    }

    /**
     * Update existing presentation with values from parameterized values provided
     * @param guid The guid of presentation to be updates
     * @param json The json to update the existing presentation
     * @param state The state to update the existing presentation
     * @param local  The local state to update the existing presentation
     *
     * @return updated local presentation
     */
    public QULocalPresentation updatePresentation(String guid, String json, QULocalPresentationState state, QUBoolean local) {
        return updatePresentation(guid, json, state, local, null);
    }

    /**
     * Changes only the fields given: a null JSON or state, or an OPTIONAL local, leaves that
     * column as stored, while the last-update date is always set to now.
     */
    public QULocalPresentation updatePresentation(String guid, String json, QULocalPresentationState state, QUBoolean local, QUPreProcessStatus preProcessStatus) {
        QULocalPresentation localPresentation = getPresentation(guid);

        if(localPresentation != null) {
            localPresentation.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));

            ContentValues values = new ContentValues();

            if(json != null) {
                localPresentation.setJson(json);
                values.put(QUDBUtils.COLUMN_NAME_JSON, json);
            }

            if(local != QUBoolean.OPTIONAL) {
                // The flag becomes true only when QUBoolean's text is "true", ignoring case.
                localPresentation.setLocal(Boolean.valueOf(local.toString()));
                // The QUBoolean's text is stored as is, so it must be "true" or "false" for the
                // readers and the filtered query to match it.
                values.put(QUDBUtils.COLUMN_NAME_IS_LOCAL, String.valueOf(local));
            }

            if(state != null) {
                localPresentation.setState(state);
                values.put(QUDBUtils.COLUMN_NAME_STATE, state.name());
            }

            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, (Long) QUUtils.getMillisFromDate(localPresentation.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, (Long) QUUtils.getMillisFromDate(localPresentation.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

            // The pre-process status is written to the row only; the returned object keeps the
            // status it was read with.
            if(preProcessStatus != null) {
                values.put(QUDBUtils.COLUMN_NAME_PRE_PROCESS_STATUS, preProcessStatus.getValue());
            }

            String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
            String[] whereArgs = new String[]{localPresentation.getGuid()};

            db.update(QUDBUtils.TABLE_PRESENTATIONS, values, whereClause, whereArgs);
        } else {
            // When no row exists, a row is inserted only if local is not OPTIONAL. Otherwise null
            // is returned. The pre-process status is not stored on insert, and a null state is
            // stored as DRAFT.
            if (local != QUBoolean.OPTIONAL) {
                localPresentation = addPresentation(guid, json, state != null ? state : QULocalPresentationState.DRAFT, Boolean.valueOf(local.toString()));
            }
        }

        return localPresentation;
    }

    /**
     * Writes presentations into the table, one at a time in array order, and returns their local
     * objects in the same order.
     */
    public List<QULocalPresentation> updatePresentationsList(QUPresentation[] presentations) {
        List<QULocalPresentation> localPresentations = new ArrayList<>();
        Gson gson = QUDefaultRequestExecutor.createGson();
        for(QUPresentation presentation: presentations) {
            // Each presentation costs one read before its write, so rows for guids listed twice
            // are read again and overwritten.
            QULocalPresentation localPresentation = getPresentation(presentation.getGuid());

            if(localPresentation != null) {
                localPresentation.setJson(gson.toJson(presentation));
                // The state is mapped by enum name; a name missing from QULocalPresentationState
                // throws here, uncaught, after earlier presentations were already written.
                localPresentation.setState(QULocalPresentationState.valueOf(presentation.getState().name()));

                ContentValues values = new ContentValues();

                if(gson.toJson(presentation) != null) {
                    values.put(QUDBUtils.COLUMN_NAME_JSON, gson.toJson(presentation));
                }

                // Only JSON and state change for an existing row; its dates, flag and pre-process
                // status stay as stored.
                values.put(QUDBUtils.COLUMN_NAME_STATE, presentation.getState().name());

                String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
                String[] whereArgs = new String[]{presentation.getGuid()};

                db.update(QUDBUtils.TABLE_PRESENTATIONS, values, whereClause, whereArgs);

            } else {
                // Presentations without a stored row are inserted with the is-local flag false.
                localPresentation = addPresentation(presentation.getGuid(), gson.toJson(presentation), QULocalPresentationState.valueOf(presentation.getState().name()), false);
            }

            localPresentations.add(localPresentation);
        }

        return localPresentations;
    }

    /**
     * Marks the row DELETED and refreshes its last-update date; the row stays in the table, and
     * false is returned only when no row has the guid.
     */
    public boolean deletePresentation(String guid) {
        boolean success = false;

        QULocalPresentation localPresentation = getPresentation(guid);
        if (localPresentation != null) {
            localPresentation.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));
            localPresentation.setState(QULocalPresentationState.DELETED);

            // updatePresentation returns non-null whenever the row exists, so success is true once
            // the row was found, whatever the update did.
            if (updatePresentation(localPresentation) != null)
                success = true;
        }

        return success;
    }
}
