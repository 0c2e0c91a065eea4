/*
 * Reads and writes sync task rows in a table of a SQLCipher database, turning each row into a
 * QUSyncTask and each task back into a row. Task type, action and state are stored as enum names
 * and parsed back with valueOf. The two dates are stored as epoch millis, handed to callers as
 * strings formatted by QUUtils, and parsed back on writes with the pattern "E, dd MMM yyyy
 * HH:mm:ss Z". The target-and-revision lookup drives updateSyncTask and deleteSyncTask, which
 * choose between update, insert or delete from what it finds. Errors while mapping rows are caught
 * and printed, and both single and list queries return null rather than an empty result when
 * nothing matches.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncTaskType;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class QUSyncTaskDB {

    /**
     * Handle obtained in the constructor from QUDatabaseHelper.getInstance and used by every
     * query, insert, update and delete in this class.
     */
    private SQLiteDatabase db = null;

    public QUSyncTaskDB(Context context) {
        this.db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Retrieve the pending syncTask. If there are multiple try to get the latest.
     */
    public QUSyncTask getSyncTask() {
        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                " WHERE " +
                QUDBUtils.COLUMN_NAME_STATE + " = '" + QUSyncState.PENDING + "'" +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE + " DESC";

        // No arguments bind because the only filter, the pending state, is written into the SQL
        // text as the enum's string form, which has to equal the stored state text.
        Cursor cursor = db.rawQuery(query, null);
        QUSyncTask syncTask = null;
        try {
            // Rows are sorted newest first, so reading just the first row picks the most recently
            // created pending task; with no rows the method returns null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                syncTask = new QUSyncTask();
                // Columns are found by name, so the SELECT order doesn't matter; valueOf throws if
                // a stored type, action or state text isn't a constant name, and the catch below
                // prints that.
                syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));
                syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                // Dates come back as stored millis and are turned into display strings here;
                // addSyncTask and updateSyncTask parse such strings back into millis when writing.
                syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on each path, including after a mapping
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return syncTask;
    }




    /**
     * Retrieve the syncTask based on targetGuid and revisionGuid.
     */
    public QUSyncTask getSyncTask(String targetGuid, String revisionGuid) {
        // Target and revision together identify the row that updateSyncTask and deleteSyncTask act
        // on; with no ORDER BY, if several rows share the pair, which one comes first is not
        // fixed.
        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                " WHERE " +
                "IFNULL(" + QUDBUtils.COLUMN_NAME_REVISION_GUID + ", 'null') = ?" +
                " AND " + QUDBUtils.COLUMN_NAME_TARGET_GUID + " = ?";

        // The arguments bind in placeholder order: revision, then target. A null revision binds as
        // the text "null", which matches the rows stored with no revision.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(revisionGuid), String.valueOf(targetGuid)});
        QUSyncTask syncTask = null;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                syncTask = new QUSyncTask();
                syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));
                syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return syncTask;
    }

    /**
     * Retrieve the syncTask based on targetGuid , revisionGuid and state
     */
    public QUSyncTask getSyncTask(String targetGuid, String revisionGuid, QUSyncState state) {
        // Same lookup with the state added as a literal from state.name(), so a null state throws
        // NullPointerException before any query runs.
        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                " WHERE " +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + " = ?" +
                " AND " + QUDBUtils.COLUMN_NAME_STATE + " = '" + state.name() + "'" +
                " AND " +QUDBUtils.COLUMN_NAME_REVISION_GUID +" = ?";

        // Arguments bind in placeholder order, target first and then revision, matching the WHERE
        // clause above; a null value binds as the text "null".
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(targetGuid), String.valueOf(revisionGuid)});
        QUSyncTask syncTask = null;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                syncTask = new QUSyncTask();
                syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));
                syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return syncTask;
    }

    /**
     * Retrieve all syncTasks with the passed state
     * @param state - if null returns all the content.
     */
    public List<QUSyncTask> getAllSyncTasksWithStates(QUSyncState[] state, boolean anyState) {
        // tasks stays null unless the cursor has rows, so callers must handle null for an empty
        // result.
        List<QUSyncTask> tasks = null;

        String whereClause ="";
        // anyState chooses how the state tests join: OR matches rows in any listed state, AND
        // requires all of them, and since a row holds one state, AND with two different states
        // matches no row.
        String binder = anyState ? " OR ":" AND ";
        // A null or empty array leaves whereClause empty, so every row is returned. Example:
        // {PENDING, S} with anyState true gives " WHERE state='PENDING' OR state='S'" for the
        // state column; a repeated state just repeats its test.
        if (state != null ) {
            for (QUSyncState s : state) {
                if (whereClause.isEmpty()) {
                    whereClause += " WHERE " + QUDBUtils.COLUMN_NAME_STATE + "='" + s.toString() + "'";
                } else {
                    whereClause += binder + QUDBUtils.COLUMN_NAME_STATE + "='" + s.toString() + "'";
                }
            }
        }

        // Rows come oldest first by create date, the opposite of getSyncTask(), which takes the
        // newest.
        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                whereClause +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE + " ASC";

        // The state values are already in the SQL text, so no arguments bind.
        Cursor cursor = db.rawQuery(query, null);
        try {
            if (cursor.getCount() > 0) {
                tasks = new ArrayList<QUSyncTask>();
                cursor.moveToFirst();
                // moveToFirst followed by the do/while visits each row once; the count check above
                // keeps the loop off an empty cursor.
                do {
                    QUSyncTask syncTask = new QUSyncTask();
                    syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                    syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));
                    syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                    syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                    syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    tasks.add(syncTask);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }


    /**
     * Add a new syncTask.
     */
    public QUSyncTask addSyncTask(String targetGuid, String revisionGuid, QUSyncTaskType taskType, QUSyncAction action, QUSyncState state) {
        // One Date feeds both fields, so a new task starts with equal create and last update
        // dates.
        Date currentDate = new Date();


        QUSyncTask task = new QUSyncTask();
        task.setRevisionGuid(revisionGuid);
        task.setTargetGuid(targetGuid);
        task.setTaskType(taskType);
        task.setAction(action);
        task.setState(state);
        // Dates live on the task as formatted strings; the same pattern parses them back into
        // millis for the row below, so the two must stay in step.
        task.setCreateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));
        task.setLastUpdateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));

        ContentValues values = new ContentValues();
        values.put(QUDBUtils.COLUMN_NAME_REVISION_GUID, task.getRevisionGuid());
        values.put(QUDBUtils.COLUMN_NAME_TARGET_GUID, task.getTargetGuid());
        values.put(QUDBUtils.COLUMN_NAME_TASK_TYPE, task.getTaskType().name());
        values.put(QUDBUtils.COLUMN_NAME_ACTION, task.getAction().name());
        values.put(QUDBUtils.COLUMN_NAME_STATE, task.getState().name());
        // The row gets millis parsed back from the formatted strings with the same pattern, not
        // the Date's own time value.
        values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(task.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(task.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

        // The insert's result is not checked; the built task is returned either way.
        db.insert(QUDBUtils.TABLE_SYNC_TASKS, null, values);

        return task;
    }

    /**
     * Does an UPDATE on the database record if exists, else adds a new task.
     *
     * @param syncTask
     */
    public QUSyncTask updateSyncTask(QUSyncTask syncTask) {
        getAllSyncTasksWithStates(null, true);
        Date currentDate = new Date();
        // The caller's task is changed in place: its last update date becomes now before the
        // lookup, and that value is the one written.
        syncTask.setLastUpdateDate(QUUtils.getFormattedDate(currentDate, "E, dd MMM yyyy HH:mm:ss Z"));

        // The lookup uses the same null-tolerant target and revision match as the update's WHERE
        // clause below, so the update touches the rows the lookup matched.
        QUSyncTask savedTask = getSyncTask(syncTask.getTargetGuid(), syncTask.getRevisionGuid());
        if (savedTask != null) {

            // The returned object takes the type, action, state and last update date just written.
            savedTask.setLastUpdateDate(syncTask.getLastUpdateDate());
            savedTask.setTaskType(syncTask.getTaskType());
            savedTask.setAction(syncTask.getAction());
            savedTask.setState(syncTask.getState());

            ContentValues values = new ContentValues();
            // The create date is taken from the caller's task, not the stored row, and is parsed
            // with the write pattern; the target column is not in the values because it is part of
            // the match.
            values.put(QUDBUtils.COLUMN_NAME_REVISION_GUID, syncTask.getRevisionGuid());
            values.put(QUDBUtils.COLUMN_NAME_TASK_TYPE, syncTask.getTaskType().name());
            values.put(QUDBUtils.COLUMN_NAME_ACTION, syncTask.getAction().name());
            values.put(QUDBUtils.COLUMN_NAME_STATE, syncTask.getState().toString());
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(syncTask.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(syncTask.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

            // The row is matched by target and revision, as it was looked up
            String whereClause = QUDBUtils.COLUMN_NAME_TARGET_GUID + "=? AND IFNULL(" + QUDBUtils.COLUMN_NAME_REVISION_GUID + ", 'null')=?";
            String[] whereArgs = new String[]{String.valueOf(syncTask.getTargetGuid()), String.valueOf(syncTask.getRevisionGuid())};
            db.update(QUDBUtils.TABLE_SYNC_TASKS, values, whereClause, whereArgs);
            return savedTask;
        } else {
            // With no matching row a new one is inserted, and addSyncTask stamps fresh create and
            // last update dates, so the caller's create date is not kept.
            return addSyncTask(syncTask.getTargetGuid(), syncTask.getRevisionGuid(), syncTask.getTaskType(), syncTask.getAction(), syncTask.getState());
        }
    }

    /**
     * If the task exists, deletes all tasks with its revisionGuid.
     *
     * @param syncTask - obj to be removed
     */
    public boolean deleteSyncTask(QUSyncTask syncTask) {
        boolean success = false;
        // Existence is checked by target and revision, but the delete matches revision alone, so
        // each row sharing that revision goes whatever its target; a null revision binds as "null"
        // and, through IFNULL, removes the rows stored without one.
        QUSyncTask existingSyncTask = getSyncTask(syncTask.getTargetGuid(), syncTask.getRevisionGuid());
        if (existingSyncTask != null) {
            String deleteQuery = "DELETE FROM " + QUDBUtils.TABLE_SYNC_TASKS +
                    " WHERE IFNULL(" + QUDBUtils.COLUMN_NAME_REVISION_GUID + ", 'null')=?";
            Object[] bindArgs = new Object[]{String.valueOf(syncTask.getRevisionGuid())};

            db.execSQL(deleteQuery, bindArgs);
            // true means a matching row existed when checked; execSQL returns nothing, so the
            // number of rows removed is not known.
            success = true;
        }
        return success;
    }

    public void cleanDatabase() {
        // Delegates to the static helper method and does not use this instance's db field.
        QUDatabaseHelper.cleanDatabase();
    }

    public List<QUSyncTask> getAllSyncTasks(String targetGuid, String revisionGuid) {

        // Here a null argument means no filter on that column, unlike getSyncTask(String, String),
        // where a null revision matches rows stored without one.
        String whereClause = "";
        String ANDclause = "";
        List<String> whereArgs = new ArrayList<String>();
        // whereClause and whereArgs grow together so placeholders and values stay in the same
        // order. Example: target "t1" and revision "r1" give "WHERE target=? AND revision=?" with
        // args ["t1","r1"]; a null target with revision "r1" gives only the revision test.
        if (targetGuid != null) {
            whereClause += QUDBUtils.COLUMN_NAME_TARGET_GUID + "=?";
            whereArgs.add(targetGuid);
            ANDclause = " AND ";
        }

        if (revisionGuid != null) {
            // ANDclause is set only by the target branch, so the join is added only when a target
            // test already comes before.
            if (QUUtils.isValidString(whereClause)) {
                whereClause += ANDclause;
            }
            whereClause += QUDBUtils.COLUMN_NAME_REVISION_GUID + "=?";
            whereArgs.add(revisionGuid);
        }

        // With both filters null no WHERE is added and every row is returned, oldest first.
        if (!whereClause.isEmpty()) {
            whereClause = " WHERE " + whereClause;
        }

        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                whereClause +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE + " ASC";

        // toArray gives an empty array when there are no filters, matching a query with no
        // placeholders.
        Cursor cursor = db.rawQuery(query, whereArgs.toArray(new String[0]));
        // Stays null when the cursor is empty, so callers get null rather than an empty list.
        List<QUSyncTask> tasks = null;
        try {
            if (cursor.getCount() > 0) {
                tasks = new ArrayList<QUSyncTask>();
                cursor.moveToFirst();
                do {
                    QUSyncTask syncTask = new QUSyncTask();

                    syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                    syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));

                    syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                    syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                    syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                    tasks.add(syncTask);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /**
     * Retrieves all SyncTasks based on targetGuid and revisionGuid and sorted
     * @param targetGuid
     * @param revisionGuid
     * @return sorted list based on SortOrder.
     */
    public List<QUSyncTask> getAllSyncTasks(String targetGuid, String revisionGuid, QUSortOrder sortOrder) {
        // Filters build the same way as getAllSyncTasks(String, String): a null argument drops
        // that column's test, and arguments bind in the order added.
        String whereClause = "";
        String ANDclause = "";
        List<String> whereArgs = new ArrayList<String>();
        if (targetGuid != null) {
            whereClause += QUDBUtils.COLUMN_NAME_TARGET_GUID + "=?";
            whereArgs.add(targetGuid);
            ANDclause = " AND ";
        }
        if (revisionGuid != null) {
            if (QUUtils.isValidString(whereClause)) {
                whereClause += ANDclause;
            }
            whereClause += QUDBUtils.COLUMN_NAME_REVISION_GUID + "=?";
            whereArgs.add(revisionGuid);
        }
        if (!whereClause.isEmpty()) {
            whereClause = " WHERE " + whereClause;
        }

        // Only QUSortOrder.descending gives DESC; any other value, null included, keeps ascending
        // create-date order.
        String sortOrderLiteral = " ASC";
        if (QUSortOrder.descending == sortOrder) {
            sortOrderLiteral = " DESC";
        }

        String query = "SELECT " +
                QUDBUtils.COLUMN_NAME_REVISION_GUID + "," +
                QUDBUtils.COLUMN_NAME_TARGET_GUID + "," +
                QUDBUtils.COLUMN_NAME_TASK_TYPE + "," +
                QUDBUtils.COLUMN_NAME_ACTION + "," +
                QUDBUtils.COLUMN_NAME_STATE + "," +
                QUDBUtils.COLUMN_NAME_CREATE_DATE + "," +
                QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE +
                " FROM " +
                QUDBUtils.TABLE_SYNC_TASKS +
                whereClause +
                " ORDER BY " + QUDBUtils.COLUMN_NAME_CREATE_DATE + sortOrderLiteral;

        // whereArgs binds to the placeholders in the order the target and revision tests were
        // appended.
        Cursor cursor = db.rawQuery(query, whereArgs.toArray(new String[0]));
        List<QUSyncTask> tasks = null;
        try {
            if (cursor.getCount() > 0) {
                tasks = new ArrayList<QUSyncTask>();
                cursor.moveToFirst();
                do {
                    QUSyncTask syncTask = new QUSyncTask();

                    syncTask.setRevisionGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_REVISION_GUID)));
                    syncTask.setTargetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TARGET_GUID)));

                    syncTask.setTaskType(QUSyncTaskType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TASK_TYPE))));
                    syncTask.setAction(QUSyncAction.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ACTION))));
                    syncTask.setState(QUSyncState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
                    syncTask.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    syncTask.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));

                    tasks.add(syncTask);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns null instead of an empty list when no row matches.
        return tasks;
    }


}
