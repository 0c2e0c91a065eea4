/*
 * Stores sync audit records in the `TABLE_AUDIT` table of the database that `QUDatabaseHelper`
 * supplies, and reads them back as `QUAudit` objects. Every query selects the same eleven columns
 * and maps each row the same way. Dates are stored as epoch milliseconds and turned back into
 * `Date` values through `QUUtils` on read. Create and update paths go through `addAudit` and
 * `updateAudit`. `updateAudit` and `deleteAudit` first look the row up by audit id, revision GUID
 * and create-date millis. `getPendingAudit` picks the next audit to process, using a condition
 * from `getPendingAuditQuery` that consults `QUSyncTaskDB` to skip revisions of paused sync tasks.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import static com.ixnovik.androidv8sdklibrary.managers.database.QUDBUtils.*;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Each reader method builds a SELECT over the same column list and copies every column into a new
 * `QUAudit`, so a new column has to be added to every query and every mapping block.
 */
public class QUAuditDB {
    /**
     * Upper bound on retries for a FAILED audit to still count as pending in
     * `getPendingAuditQuery`; it is public, static and not final, so changing it at runtime
     * changes which failed audits get picked next.
     */
    public static int MAX_RETRIES_COUNT = 5;

    /**
     * Handle from `QUDatabaseHelper.getInstance`, used for every query, insert, update and delete
     * in this class.
     */
    private SQLiteDatabase db;
    /**
     * Kept only so `getPendingAuditQuery` can create a `QUSyncTaskDB` on demand.
     */
    private Context context;

    /**
     * Opens nothing itself; it takes the database handle from the helper and keeps the context for
     * later sync-task lookups.
     */
    public QUAuditDB(Context context) {
        db = QUDatabaseHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Returns the oldest PENDING audit, or null when none exists or reading the row throws.
     */
    public QUAudit getAudit() {
        // Sorting by create date and then audit id makes the first row the earliest-created
        // PENDING audit, with ties broken by the lower id; there is no LIMIT, so the cursor holds
        // all PENDING rows but only the first is read.
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s = '%s' ORDER BY %s ASC, %s ASC",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, COLUMN_NAME_STATE, QUSyncState.PENDING.name(), COLUMN_NAME_CREATE_DATE, COLUMN_NAME_AUDIT_ID);

        Cursor c = db.rawQuery(selectQuery, null);
        QUAudit audit = null;
        try {
            // With zero rows the method skips mapping and returns null.
            if (c.getCount() > 0) {
                c.moveToFirst();
                audit = new QUAudit();
                // Audit id and retries are read as strings and parsed. Action and state go through
                // `valueOf`, so a stored name that is not an enum constant throws and is caught
                // below. By then `audit` already exists, so a partly filled object is returned.
                audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                audit.setData(data);
                audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
            }
        } catch (Exception e) {
            // Exceptions are only printed, so callers see either null or a partly filled audit,
            // never an error.
            e.printStackTrace();
        } finally {
            // Closes the cursor on both the success and the exception paths.
            if (c != null)
                c.close();
        }
        return audit;
    }

    /**
     * Lists audits filtered by any mix of state set, revision GUID and presentation GUID, ordered
     * by audit id. A null or empty filter is left out of the WHERE clause, and with no filters at
     * all every row is returned.
     */
    public List<QUAudit> getAllAudits(String presentationGuid, String revisionGuid, List<QUSyncState> statesArray, boolean stateWhereClauseUseOr) {
        String statusQuery;
        // The flag picks the joiner between state tests. With AND and two or more different
        // states, no row can match, since a row has a single state.
        if (stateWhereClauseUseOr) {
            statusQuery = " OR ";
        } else {
            statusQuery = " AND ";
        }

        String whereClause = "";
        String whereString = "";
        List<String> whereArgs = new ArrayList<>();
        if (statesArray != null && statesArray.size() > 0) {
            whereClause += "(";
            Iterator<QUSyncState> iter = statesArray.iterator();
            while (iter.hasNext()) {
                QUSyncState state = iter.next();
                // State names are written into the SQL text, while the GUIDs further down are
                // bound through `?` placeholders.
                whereClause += " " + COLUMN_NAME_STATE + "='" + state.name() + "'";
                if (iter.hasNext()) {
                    whereClause += statusQuery;
                }
            }
            // For example, states [PENDING, FAILED] with the OR flag give "( state='PENDING' OR
            // state='FAILED')", with the column constant in place of state.
            whereClause += ")";
        }

        if (QUUtils.isValidString(whereClause)) {
            whereString = whereClause;
        }

        // The revision placeholder is added before the presentation one, and the arguments are
        // appended in the same order. Keep the two in step, because `rawQuery` binds arguments by
        // position.
        if (revisionGuid != null) {
            if (QUUtils.isValidString(whereString)) {
                whereString += " AND " + COLUMN_NAME_REVISION_GUID + "=?";
            } else {
                whereString = COLUMN_NAME_REVISION_GUID + "=?";
            }
            whereArgs.add(revisionGuid);
        }

        if (presentationGuid != null) {
            if (QUUtils.isValidString(whereString)) {
                whereString += " AND " + COLUMN_NAME_PRESENTATION_GUID + "=?";
            } else {
                whereString = COLUMN_NAME_PRESENTATION_GUID + "=?";
            }
            whereArgs.add(presentationGuid);
        }

        // The leading space in " WHERE " is what separates the clause from the table name, because
        // the format string below joins them with no space.
        if (QUUtils.isValidString(whereString)) {
            whereString = " WHERE " + whereString;
        }

        // With statuses [PENDING], revision "r" and no presentation, the final text ends in "FROM
        // <table> WHERE ( state='PENDING') AND revision=? ORDER BY <audit id> ASC", with
        // `whereArgs` = ["r"].
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s" + "%s ORDER BY %s ASC",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, whereString, COLUMN_NAME_AUDIT_ID);
        Cursor c = db.rawQuery(selectQuery, whereArgs.toArray(new String[0]));
        // This overload returns an empty list when nothing matches. If mapping fails mid-way, it
        // returns the audits read before the failure.
        List<QUAudit> audits = new ArrayList<>();
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                audits = new ArrayList<>();

                do {
                    QUAudit audit = new QUAudit();
                    audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                    audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                    audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                    String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                    audit.setData(data);
                    audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                    audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                    audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                    audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                    audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                    audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                    audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
                    audits.add(audit);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return audits;
    }

    /**
     * Same state filtering as the overload above, without GUID filters and with no bound
     * arguments. Unlike that overload, it returns null rather than an empty list when no row
     * matches.
     */
    public List<QUAudit> getAllAudits(List<QUSyncState> syncStates, boolean stateWhereClauseUseOr) {
        String statusQuery;
        if (stateWhereClauseUseOr) {
            statusQuery = " OR ";
        } else {
            statusQuery = " AND ";
        }


        String whereClause = "";
        String whereString = "";
        if (syncStates != null && syncStates.size() > 0) {
            whereClause += "(";
            Iterator<QUSyncState> iter = syncStates.iterator();
            while (iter.hasNext()) {
                QUSyncState state = iter.next();
                // Each state is written with `toString()` here, while the other overload uses
                // `name()`.
                whereClause += " " + COLUMN_NAME_STATE + "='" + state.toString() + "'";
                if (iter.hasNext()) {
                    whereClause += statusQuery;
                }
            }

            whereClause += ")";
        }

        if (QUUtils.isValidString(whereClause)) {
            whereString = whereClause;
        }

        if (QUUtils.isValidString(whereString)) {
            whereString = " WHERE " + whereString;
        }

        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s" + "%s ORDER BY %s ASC",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, whereString, COLUMN_NAME_AUDIT_ID);

        Cursor c = db.rawQuery(selectQuery, null);
        // Stays null unless at least one row exists.
        List<QUAudit> audits = null;
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                audits = new ArrayList<>();

                do {
                    QUAudit audit = new QUAudit();
                    audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                    audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                    audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                    String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                    audit.setData(data);
                    audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                    audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                    audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                    audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                    audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                    audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                    audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
                    audits.add(audit);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return audits;
    }

    /**
     * Fetches the single audit that matches audit id, revision GUID and create-date millis.
     * `updateAudit`, `deleteAudit` and `deleteAudits` use this triple as the row's identity, so
     * `createDate` must be the stored millisecond value as a string.
     */
    public QUAudit getAudit(int auditId, String revisionGuid, String createDate) {
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=? AND %s=? AND %s=?",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, COLUMN_NAME_AUDIT_ID, COLUMN_NAME_REVISION_GUID, COLUMN_NAME_CREATE_DATE);

        // `String.valueOf` turns a null revision or date into the text "null", so a null argument
        // binds as that literal rather than as SQL NULL.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(auditId), String.valueOf(revisionGuid), String.valueOf(createDate)});
        QUAudit audit = null;
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                audit = new QUAudit();
                audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                audit.setData(data);
                audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return audit;
    }

    /**
     * Lists FAILED audits of one revision whose asset type is not 'presentation', ordered by audit
     * id. It returns null when none match.
     */
    public List<QUAudit> getFailedAudits(String revisionGuid) {
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s='%s' AND %s=? AND %s!='presentation' ORDER BY %s ASC",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, COLUMN_NAME_STATE, QUSyncState.FAILED.toString(), COLUMN_NAME_REVISION_GUID, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_AUDIT_ID);

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(revisionGuid)});
        List<QUAudit> audits = null;
        try {
            if (c.getCount() > 0) {
                audits = new ArrayList<>();
                c.moveToFirst();

                do {
                    QUAudit audit = new QUAudit();
                    audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                    audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                    audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                    String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                    audit.setData(data);
                    audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                    audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                    audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                    audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                    audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                    audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                    audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
                    audits.add(audit);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return audits;
    }

    /**
     * Builds a new audit with retries 0 and both dates set to now, inserts it, and returns the
     * built object.
     */
    public QUAudit addAudit(String presentationGuid, String revisionGuid, int auditId, QUSyncAction action, QUSyncState state, String assetType, String data, String comment) {
        // One `Date` instance feeds both timestamps, so create and last-update dates of a new row
        // are equal.
        Date dt = new Date();
        QUAudit audit = new QUAudit();
        audit.setPresentationGuid(presentationGuid);
        audit.setAuditId(auditId);
        audit.setRevisionGuid(revisionGuid);
        audit.setState(state);
        audit.setAction(action);
        audit.setAssetType(assetType);
        audit.setData(data);
        audit.setComment(comment);
        // The date goes through `QUUtils` with the same pattern that is later used to turn it into
        // millis, so both conversions agree on the format.
        Date dateString = QUUtils.getFormattedDate(dt, "E, dd MMM yyyy HH:mm:ss Z");
        audit.setCreateDate(dateString);
        dateString = QUUtils.getFormattedDate(dt, "E, dd MMM yyyy HH:mm:ss Z");
        audit.setLastUpdateDate(dateString);
        audit.setRetries(0);

        ContentValues cValues = new ContentValues();
        cValues.put(COLUMN_NAME_AUDIT_ID, audit.getAuditId());
        cValues.put(COLUMN_NAME_ACTION, audit.getAction().name());
        cValues.put(COLUMN_NAME_COMMENT, audit.getComment());
        cValues.put(COLUMN_NAME_DATA, audit.getData());
        // Stored as epoch millis; readers turn them back with `getFormattedDateFromMillis`, and
        // the identity lookups compare against these same millis.
        cValues.put(COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(audit.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        cValues.put(COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(audit.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        cValues.put(COLUMN_NAME_PRESENTATION_GUID, audit.getPresentationGuid());
        cValues.put(COLUMN_NAME_REVISION_GUID, audit.getRevisionGuid());
        cValues.put(COLUMN_NAME_STATE, audit.getState().name());
        cValues.put(COLUMN_NAME_ASSET_TYPE, audit.getAssetType());
        cValues.put(COLUMN_NAME_RETRIES, audit.getRetries());
        // The return value of `insert` is not checked, so the returned audit is the same whether
        // or not a row was written.
        db.insert(TABLE_AUDIT, null, cValues);

        return audit;
    }

    /**
     * Updates the stored row that matches the audit's id, revision and create date, or inserts a
     * new one when no match is found. It returns the resulting audit.
     */
    public QUAudit updateAudit(QUAudit audit) {
        // This mutates the caller's object, so its last-update date changes even before the row is
        // found.
        audit.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));
        // The lookup includes create-date millis, so an audit whose create date differs from the
        // stored one falls to the insert branch.
        QUAudit tempAudit = getAudit(audit.getAuditId(), audit.getRevisionGuid(), QUUtils.getMillisFromDate(audit.getCreateDate()) + "");

        if (tempAudit != null) {
            tempAudit.setLastUpdateDate(audit.getLastUpdateDate());
            tempAudit.setAction(audit.getAction());
            tempAudit.setComment(audit.getComment());
            tempAudit.setData(audit.getData());
            tempAudit.setPresentationGuid(audit.getPresentationGuid());
            tempAudit.setState(audit.getState());
            tempAudit.setAssetType(audit.getAssetType());
            // `tempAudit` is refreshed field by field so the returned object reflects what was
            // written. Audit id, revision GUID and create date are kept from the stored row.
            tempAudit.setRetries(audit.getRetries());

            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAME_ACTION, audit.getAction().name());
            cValues.put(COLUMN_NAME_COMMENT, audit.getComment());
            cValues.put(COLUMN_NAME_DATA, audit.getData());
            cValues.put(COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(audit.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            cValues.put(COLUMN_NAME_PRESENTATION_GUID, audit.getPresentationGuid());
            cValues.put(COLUMN_NAME_STATE, audit.getState().name());
            cValues.put(COLUMN_NAME_ASSET_TYPE, audit.getAssetType());
            cValues.put(COLUMN_NAME_RETRIES, audit.getRetries());
            // The UPDATE matches on audit id and revision only, so every row sharing both values
            // receives these columns.
            String where = COLUMN_NAME_AUDIT_ID + "=? AND " + COLUMN_NAME_REVISION_GUID + "=?";
            String[] whereArgs = new String[]{String.valueOf(audit.getAuditId()), String.valueOf(audit.getRevisionGuid())};
            db.update(TABLE_AUDIT, cValues, where, whereArgs);
        } else {
            // The insert path takes fresh dates and retries 0 from `addAudit`; the passed audit's
            // create date and retry count are not carried over.
            tempAudit = addAudit(audit.getPresentationGuid(), audit.getRevisionGuid(), audit.getAuditId(), audit.getAction(), audit.getState(), audit.getAssetType(), audit.getData(), audit.getComment());
        }

        return tempAudit;
    }

    /**
     * Removes the row that matches id, revision and create date. It returns true only when the
     * preceding lookup found that row.
     */
    public boolean deleteAudit(QUAudit audit) {
        QUAudit tempAudit = getAudit(audit.getAuditId(), audit.getRevisionGuid(), QUUtils.getMillisFromDate(audit.getCreateDate()) + "");
        if (tempAudit != null) {
            // The delete uses the same three-column identity as `getAudit(int, String, String)`,
            // with millis bound as a string.
            String deleteQuery = String.format("DELETE FROM %s WHERE %s=? AND %s=? AND %s=?", TABLE_AUDIT, COLUMN_NAME_AUDIT_ID, COLUMN_NAME_REVISION_GUID, COLUMN_NAME_CREATE_DATE);
            Object[] bindArgs = new Object[]{String.valueOf(audit.getAuditId()), String.valueOf(audit.getRevisionGuid()),
                    String.valueOf(QUUtils.getMillisFromDate(audit.getCreateDate()))};
            db.execSQL(deleteQuery, bindArgs);
            return true;
        }
        return false;
    }

    /**
     * Prefers the next pending audit of the given presentation and falls back to the next pending
     * audit of any presentation when there is none.
     */
    public QUAudit getPendingAudit(String presentationGuid) {
        QUAudit p = getCurrentPresentationPendingAudit(presentationGuid);
        if (p != null) {
            return p;
        } else {
            return getPendingAudit();
        }
    }

    /**
     * Returns one pending audit, as defined by `getPendingAuditQuery`, or null.
     */
    public QUAudit getPendingAudit() {
        String pendingCondition = getPendingAuditQuery();

        // Unlike `getAudit()`, this orders by audit id first and create date second, with LIMIT 1,
        // so the lowest id wins even when a later id was created earlier.
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s ORDER BY %s ASC,%s ASC LIMIT 1",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, pendingCondition, COLUMN_NAME_AUDIT_ID, COLUMN_NAME_CREATE_DATE);

        Cursor c = db.rawQuery(selectQuery, null);
        QUAudit audit = null;
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                audit = new QUAudit();
                audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                audit.setData(data);
                audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return audit;
    }

    /**
     * Gives one "assetType - comment" string per FAILED audit of the presentation, ordered by
     * audit id. The list is empty when there are none or when the read fails before the first row.
     */
    public List<String> getFailedAuditErrorMessages(String presentationGuid) {
        List<String> failedMessages = new ArrayList<>();
        String selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s='%s' AND %s=? ORDER BY %s ASC",
                COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, COLUMN_NAME_STATE, QUSyncState.FAILED.toString(), COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_AUDIT_ID);

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(presentationGuid)});
        try {
            if (c.getCount() > 0) {
                List<QUAudit> audits = new ArrayList<>();
                c.moveToFirst();
                do {
                    QUAudit audit = new QUAudit();
                    audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                    audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                    audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                    String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                    audit.setData(data);
                    audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                    audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                    audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                    audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                    audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                    audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                    audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
                    audits.add(audit);
                    // For example, asset type "image" with comment "timeout" adds "image -
                    // timeout".
                    failedMessages.add(audit.getAssetType() + " - " + audit.getComment());
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return failedMessages;
    }

    /**
     * Marks each listed audit as DELETED through `updateAudit` instead of removing rows. Audits
     * not found by the identity lookup are skipped, and the method returns true in every case.
     */
    public boolean deleteAudits(List<QUAudit> audits) {
        for (QUAudit audit : audits) {
            QUAudit tempAudit = getAudit(audit.getAuditId(), audit.getRevisionGuid(), QUUtils.getMillisFromDate(audit.getCreateDate()) + "");
            if (tempAudit != null) {
                // The found copy is changed, not the caller's object, so the passed audits keep
                // their old state.
                tempAudit.setState(QUSyncState.DELETED);
                updateAudit(tempAudit);
            }
        }
        return true;
    }

    // Pending means PENDING, or FAILED with retries left, excluding revisions of paused sync tasks.
    private String getPendingAuditQuery() {
        // A new `QUSyncTaskDB` is built on every call, so the paused set is read fresh each time a
        // pending audit is chosen.
        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
        String syncTaskQuery = "";
        // Fetches sync tasks in PAUSED state; their revision GUIDs are excluded from the pending
        // condition.
        List<QUSyncTask> syncTasks = syncTaskDB.getAllSyncTasksWithStates(new QUSyncState[]{QUSyncState.PAUSED}, true);
        if (syncTasks != null && syncTasks.size() > 0) {
            syncTaskQuery += "(";
            Iterator<QUSyncTask> iterator = syncTasks.iterator();
            while (iterator.hasNext()) {
                QUSyncTask st = iterator.next();
                // Each paused revision adds a "revision != 'guid'" test joined with AND, so with
                // paused revisions r1 and r2 the group reads "(rev!='r1' AND rev!='r2')".
                syncTaskQuery += COLUMN_NAME_REVISION_GUID + "!='" + st.getRevisionGuid() + "'";
                if (iterator.hasNext()) {
                    syncTaskQuery += " AND ";
                }
            }
            syncTaskQuery += ")";
        }

        // These steps build "((state='FAILED' AND retries<'5') OR state='PENDING')", with 5 being
        // the default `MAX_RETRIES_COUNT`. The inner parentheses keep the retry limit bound to
        // FAILED only, and the outer ones let the result be ANDed safely.
        String pendingCondition = COLUMN_NAME_STATE + "='" + QUSyncState.FAILED.name() + "'";
        pendingCondition += " AND " + COLUMN_NAME_RETRIES + "<'" + MAX_RETRIES_COUNT + "'";
        pendingCondition = "(" + pendingCondition + ")";
        pendingCondition += " OR " + COLUMN_NAME_STATE + "='" + QUSyncState.PENDING.name() + "'";
        pendingCondition = "(" + pendingCondition + ")";

        // With paused tasks, the result becomes "((rev!='r1' AND rev!='r2') AND (<pending
        // condition>))". Without them, the pending condition is returned alone.
        if (QUUtils.isValidString(syncTaskQuery)) {
            syncTaskQuery = "(" + syncTaskQuery;
            syncTaskQuery += " AND " + pendingCondition;
            syncTaskQuery += ")";
            pendingCondition = syncTaskQuery;
        }

        return pendingCondition;
    }

    /**
     * Returns the next pending audit of one presentation, ordered like `getPendingAudit()`. It
     * returns null when `QUUtils.isValidString` rejects the GUID or nothing matches.
     */
    public QUAudit getCurrentPresentationPendingAudit(String presentationGuid) {
        String selectQuery;
        String pendingCondition = getPendingAuditQuery();
        // The presentation GUID is the only `?` in the query, because the paused-revision GUIDs
        // are written into the text by `getPendingAuditQuery`, so exactly one bind argument is
        // passed below.
        if (QUUtils.isValidString(presentationGuid)) {
            String pendingCondition1 = COLUMN_NAME_PRESENTATION_GUID + "=?";
            // The test checks a string that was just built non-empty, so the presentation filter
            // is always ANDed onto the pending condition.
            if (QUUtils.isValidString(pendingCondition1)) {
                pendingCondition1 = "(" + pendingCondition + " AND " + pendingCondition1;
                pendingCondition1 += ")";
                pendingCondition = pendingCondition1;
            }

            selectQuery = String.format("SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s ORDER BY %s ASC,%s ASC LIMIT 1",
                    COLUMN_NAME_AUDIT_ID, COLUMN_NAME_ACTION, COLUMN_NAME_COMMENT, COLUMN_NAME_DATA, COLUMN_NAME_CREATE_DATE, COLUMN_NAME_LAST_UPDATE_DATE, COLUMN_NAME_PRESENTATION_GUID, COLUMN_NAME_REVISION_GUID,
                    COLUMN_NAME_STATE, COLUMN_NAME_ASSET_TYPE, COLUMN_NAME_RETRIES, TABLE_AUDIT, pendingCondition, COLUMN_NAME_AUDIT_ID, COLUMN_NAME_CREATE_DATE);

            Cursor c = db.rawQuery(selectQuery, new String[]{presentationGuid});
            QUAudit audit = null;
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    audit = new QUAudit();
                    audit.setAuditId(Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_NAME_AUDIT_ID))));
                    audit.setAction(QUSyncAction.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_ACTION))));
                    audit.setComment(c.getString(c.getColumnIndex(COLUMN_NAME_COMMENT)));
                    String data = c.getString(c.getColumnIndex(COLUMN_NAME_DATA));
                    audit.setData(data);
                    audit.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_CREATE_DATE))));
                    audit.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(COLUMN_NAME_LAST_UPDATE_DATE))));
                    audit.setPresentationGuid(c.getString(c.getColumnIndex(COLUMN_NAME_PRESENTATION_GUID)));
                    audit.setRevisionGuid(c.getString(c.getColumnIndex(COLUMN_NAME_REVISION_GUID)));
                    audit.setState(QUSyncState.valueOf(c.getString(c.getColumnIndex(COLUMN_NAME_STATE))));
                    audit.setAssetType(c.getString(c.getColumnIndex(COLUMN_NAME_ASSET_TYPE)));
                    audit.setRetries(Integer.parseInt(c.getString((c.getColumnIndex(COLUMN_NAME_RETRIES)))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null)
                    c.close();
            }
            return audit;
        }
        // Reached only when the presentation GUID fails `QUUtils.isValidString`, in which case no
        // query is run at all.
        return null;
    }
}
