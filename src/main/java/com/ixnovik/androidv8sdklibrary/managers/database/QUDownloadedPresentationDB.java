/*
 * Keeps one row per presentation guid in an encrypted SQLCipher table, recording its JSON,
 * download state, dates, retry count, file path, media URL and a modified flag. Every read builds
 * a raw SELECT, maps cursor rows into QUDownloadedPresentation objects and closes the cursor in a
 * finally block. Dates are stored as epoch millis and handed out as strings formatted by QUUtils.
 * Writes follow a look-up-then-write pattern: the update methods first load the row with
 * getDownloadedPresentation, issue an UPDATE when it exists, and otherwise fall back to the
 * private insert in addDownloadedPresentation. Deletion keeps the row and rewrites its state to
 * DELETED through the same update path.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.syncengine.QUDownloadedPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class QUDownloadedPresentationDB {

    /**
     * Database handle shared by every method; it is set only in the constructor.
     */
    private SQLiteDatabase db;
    private static final int MAX_RETRIES_COUNT = 5;


    /**
     * Obtains the database from QUDatabaseHelper.getInstance, so all instances built with the same
     * context go through whatever handle that helper returns.
     */
    public QUDownloadedPresentationDB(Context context) {
       db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Returns true when any row exists for the guid, whatever its state. A presentation removed
     * with deleteDownloadedPresentation keeps its row with state DELETED, so it still counts here.
     * rawQuery runs before the try, so a failure in the query itself reaches the caller instead of
     * yielding false.
     */
    public boolean isDownloadInitiated(String guid) {

        boolean result = false;

        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + " WHERE " + QUDBUtils.COLUMN_NAME_GUID + " = ? ";

        Cursor c = this.db.rawQuery(sql, new String[] { guid });

        try {

            // Only the row count matters; the selected columns are never read.
            if (c.getCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
         finally {

            // this is called when doing the select
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Same lookup as isDownloadInitiated, but a row counts only when its state column holds the
     * text of DOWNLOADED. The guid is a bound parameter, while the state is written into the SQL
     * as a literal.
     */
    public boolean isDownloadCompleted(String guid) {

        boolean result = false;

        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + " WHERE " + QUDBUtils.COLUMN_NAME_GUID + "=? AND "
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE
                + "='" + QUPresentationDownloadState.DOWNLOADED.toString() + "'";

        Cursor c = this.db.rawQuery(sql, new String[] { guid });

        try {

            if (c.getCount() > 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // this is called when doing the select
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Returns null when no row matches the guid. Exceptions raised while mapping the row are
     * printed and do not reach the caller.
     */
    public QUDownloadedPresentation getDownloadedPresentation(String guid) {

        QUDownloadedPresentation result = null;

        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + " WHERE " + QUDBUtils.COLUMN_NAME_GUID + " = ? ";

        Cursor c = this.db.rawQuery(sql, new String[] { guid });

        try {

            if (c.getCount() > 0) {

                // The cursor starts before the first row, so it must be moved before reading. If
                // several rows share the guid, only the first one returned is mapped.
                c.moveToFirst();

                result = new QUDownloadedPresentation();
                result.setGuid(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                result.setJson(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                // valueOf needs the stored text to match an enum constant name exactly. Writers in
                // this class store getDownloadState().toString(), so the values round-trip as long
                // as toString returns the constant name.
                result.setDownloadState(QUPresentationDownloadState.valueOf(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE))));
                // The columns hold epoch millis, which are turned back into display strings here.
                // Writers in this class produce those millis by parsing strings with the pattern
                // "E, dd MMM yyyy HH:mm:ss Z". That pattern has no milliseconds, so stored times
                // are whole seconds.
                result.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                result.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                result.setRetries(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_RETRIES)));
                result.setFilePath(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_FILE_PATH)));
                result.setMediaUrl(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_MEDIA_URL)));
                // The modified flag is kept as an int column and passed through unchanged.
                result.setIsModifiedOnServer(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_ISMODIFIED)));


            }

        } catch (Exception e)  {
            e.printStackTrace();
        } finally {

            // this is called when doing the select
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Lists every row, DELETED ones included, newest last update first. Returns null rather than
     * an empty list when the table has no rows.
     */
    public List<QUDownloadedPresentation> getAllDownloadedPresentations() {

        List<QUDownloadedPresentation> result = null;

        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + " ORDER BY " + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + " DESC";

        Cursor c = this.db.rawQuery(sql, null);

        try {

            if (c.getCount() > 0) {


                // The list is created only once at least one row exists, so callers must check for
                // null.
                result = new ArrayList<>();

                c.moveToFirst();

                // moveToFirst followed by a do-while visits each row exactly once and stops when
                // moveToNext returns false.
                do {


                    QUDownloadedPresentation presentation = new QUDownloadedPresentation();
                    presentation.setGuid(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    presentation.setJson(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    presentation.setFilePath(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_FILE_PATH)));
                    presentation.setDownloadState(QUPresentationDownloadState.valueOf(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE))));
                    presentation.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentation.setRetries(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_RETRIES)));
                    presentation.setMediaUrl(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_MEDIA_URL)));
                    presentation.setIsModifiedOnServer(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_ISMODIFIED)));

                    result.add(presentation);

                } while(c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
         finally {

                // this is called when doing the select
                if (c != null) {
                    c.close();
                }
            }

        return result;
    }

    /**
     * Same as the unfiltered listing, but keeps only rows whose state equals the given one. The
     * state's toString() runs while the SQL is built, so a null argument throws
     * NullPointerException before any query runs. Returns null when nothing matches.
     */
    public List<QUDownloadedPresentation> getAllDownloadedPresentations(QUPresentationDownloadState downloadedPresentationState) {

        List<QUDownloadedPresentation> result = null;

        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + " WHERE " + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE
                + "='" + downloadedPresentationState.toString() + "'"
                + " ORDER BY " + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + " DESC";

        Cursor c = this.db.rawQuery(sql, null);

        try {

            if (c.getCount() > 0) {


                result = new ArrayList<>();

                c.moveToFirst();

                do {

                QUDownloadedPresentation presentation = new QUDownloadedPresentation();
                presentation.setGuid(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                presentation.setJson(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                presentation.setFilePath(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_FILE_PATH)));
                presentation.setDownloadState(QUPresentationDownloadState.valueOf(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE))));
                presentation.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                presentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                presentation.setRetries(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_RETRIES)));
                presentation.setMediaUrl(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_MEDIA_URL)));
                presentation.setIsModifiedOnServer(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_ISMODIFIED)));

                result.add(presentation);

                } while(c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
         finally {

                // this is called when doing the select
                if (c != null) {
                    c.close();
                }
            }

        return result;
    }

    /**
     * Builds the WHERE clause from the list of states and the ORDER BY from the sort key and
     * order. For example, [DOWNLOADED, DELETED] with orStates true produces WHERE
     * state='DOWNLOADED' OR state='DELETED' (column name shortened here). With orStates false, two
     * different states can never both match one row, so such a query returns no rows and the
     * method returns null. An empty list adds no WHERE clause, so all rows are returned.
     */
    public List<QUDownloadedPresentation> getAllDownloadedPresentationsWithStates(
                                            List<QUPresentationDownloadState> downloadStates,
                                            boolean orStates,
                                            QULocalPresentationSortKey sortKey,
                                            QUSortOrder sortOrder) {

        List<QUDownloadedPresentation> result = null;

        String whereClause = "";

        String statesJoin = orStates ? " OR " : " AND ";
        // Any value other than QUSortOrder.descending, including null, sorts ascending.
        String sortOrderSuffix = sortOrder == QUSortOrder.descending ? " DESC" : " ASC";

        for (QUPresentationDownloadState downloadedPresentationState:downloadStates) {

            // The first state opens the WHERE clause; each later state is prefixed with the chosen
            // OR or AND join.
            if (whereClause.isEmpty()) {

                whereClause+=" WHERE " + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE
                        + "='" + downloadedPresentationState.toString() + "'";
            }
            else {
                whereClause+=statesJoin + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE
                        + "='" + downloadedPresentationState.toString() + "'";
            }
        }

        // Preset to the last update date so that any sort key without a case below still sorts by
        // it. A null sortKey throws NullPointerException at the switch.
        String colSortKey = QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE;

        switch (sortKey) {

            case LAST_UPDATE_DATE:
                colSortKey = QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE;
                break;
            case CREATE_DATE:
                colSortKey = QUDBUtils.COLUMN_NAME_CREATE_DATE;
                break;
        }

        // whereClause is empty when no states were given, which leaves the query unfiltered.
        String sql = "SELECT " + QUDBUtils.COLUMN_NAME_GUID + ","
                + QUDBUtils.COLUMN_NAME_JSON + ","
                + QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE + ","
                + QUDBUtils.COLUMN_NAME_CREATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE + ","
                + QUDBUtils.COLUMN_NAME_RETRIES + ","
                + QUDBUtils.COLUMN_NAME_MEDIA_URL + ","
                + QUDBUtils.COLUMN_NAME_FILE_PATH + ","
                + QUDBUtils.COLUMN_NAME_ISMODIFIED
                + " FROM " + QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS
                + whereClause
                + " ORDER BY " + colSortKey +  sortOrderSuffix ;

        Cursor c = this.db.rawQuery(sql, null);

        try {

            if (c.getCount() > 0) {


                result = new ArrayList<>();

                c.moveToFirst();

                do {

                    QUDownloadedPresentation presentation = new QUDownloadedPresentation();
                    presentation.setGuid(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
                    presentation.setJson(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_JSON)));
                    presentation.setFilePath(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_FILE_PATH)));
                    presentation.setDownloadState(QUPresentationDownloadState.valueOf(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE))));
                    presentation.setCreateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentation.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(c.getLong(c.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentation.setRetries(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_RETRIES)));
                    presentation.setMediaUrl(c.getString(c.getColumnIndex(QUDBUtils.COLUMN_NAME_MEDIA_URL)));
                    presentation.setIsModifiedOnServer(c.getInt(c.getColumnIndex(QUDBUtils.COLUMN_NAME_ISMODIFIED)));

                    result.add(presentation);

                } while(c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
         finally {

            // this is called when doing the select
            if (c != null) {
                c.close();
            }
        }

        return result;
    }


    /**
     * Inserts a new row only when both guid and json are non-null; otherwise it returns an empty
     * object and writes nothing, so callers get a non-null result either way. A new row starts
     * with retries 0 and modified flag 0. downloadState must be non-null on the insert path,
     * because its toString() is stored.
     */
    private QUDownloadedPresentation addDownloadedPresentation(String guid, String json, String mediaUrl,
                                                               QUPresentationDownloadState downloadState,
                                                               String filePath)
    {
        QUDownloadedPresentation result = new QUDownloadedPresentation();

        if (guid !=null && json != null) {

            // One Date serves both timestamps, so a new row gets equal create and last update
            // millis.
            Date date = new Date();

            result.setDownloadState(downloadState);
            result.setJson(json);
            result.setGuid(guid);
            result.setCreateDate(QUUtils.getFormattedDate(date,"E, dd MMM yyyy HH:mm:ss Z"));
            result.setLastUpdateDate(QUUtils.getFormattedDate(date,"E, dd MMM yyyy HH:mm:ss Z"));
            result.setRetries(0);
            result.setIsModifiedOnServer(0);

            if (filePath != null) {
                result.setFilePath(filePath);
            }
            if (mediaUrl != null) {
                result.setMediaUrl(mediaUrl);
            }

            ContentValues values = new ContentValues();
            values.put(QUDBUtils.COLUMN_NAME_GUID, result.getGuid());
            values.put(QUDBUtils.COLUMN_NAME_JSON, result.getJson());
            values.put(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE, result.getDownloadState().toString());
            // The dates are formatted to strings and then parsed back to millis. The stored value
            // is therefore cut to whole seconds, matching what later reads and updates produce
            // from the same pattern.
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(result.getCreateDate(),"E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(result.getLastUpdateDate(),"E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_RETRIES, result.getRetries());
            values.put(QUDBUtils.COLUMN_NAME_ISMODIFIED, result.getIsModifiedOnServer());

            // File path and media URL are left out of the insert when null, so those columns take
            // whatever default the table defines.
            if (result.getFilePath() != null) {
                values.put(QUDBUtils.COLUMN_NAME_FILE_PATH, result.getFilePath());
            }
            if (result.getMediaUrl() != null) {
                values.put(QUDBUtils.COLUMN_NAME_MEDIA_URL, result.getMediaUrl());
            }

            db.insert(QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS, null, values);
        }

        return result;
    }

    /**
     * Sets the argument's last update date to now, which changes the caller's object, and then
     * reloads the stored row. JSON (when non-null), state and the modified flag come from the
     * argument. Create date, retries, file path and media URL are written back from the stored
     * row, so they stay as they were. The returned object is the reloaded row with only its last
     * update date refreshed; its JSON and state are the values read before the update.
     */
    public QUDownloadedPresentation updateDownloadedPresentation(QUDownloadedPresentation downloadedPresentation) {

        // update last update date
        downloadedPresentation.setLastUpdateDate(QUUtils.getFormattedDate(new Date(),"E, dd MMM yyyy HH:mm:ss Z"));

        QUDownloadedPresentation existingDownloadedPresentation = getDownloadedPresentation(downloadedPresentation.getGuid());

        QUDownloadedPresentation result = null;

        if (existingDownloadedPresentation != null) {

            result = existingDownloadedPresentation;
            // Copies the fresh timestamp onto the loaded copy, because the millis written below
            // are computed from this object.
            result.setLastUpdateDate(downloadedPresentation.getLastUpdateDate());

            ContentValues values = new ContentValues();

            if (downloadedPresentation.getJson() != null) {
                values.put(QUDBUtils.COLUMN_NAME_JSON, downloadedPresentation.getJson());
            }


            // The argument's state is written without a null check, so it must be set.
            values.put(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE, downloadedPresentation.getDownloadState().toString());
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(result.getCreateDate(),"E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(result.getLastUpdateDate(),"E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_RETRIES, result.getRetries());
            values.put(QUDBUtils.COLUMN_NAME_ISMODIFIED, downloadedPresentation.getIsModifiedOnServer());

            if (result.getFilePath() != null) {
                values.put(QUDBUtils.COLUMN_NAME_FILE_PATH, result.getFilePath());
            }
            if (result.getMediaUrl() != null) {
                values.put(QUDBUtils.COLUMN_NAME_MEDIA_URL, result.getMediaUrl());
            }

            String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
            String[] whereArgs = new String[] { result.getGuid() };
            db.update(QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS, values, whereClause, whereArgs);
        }
        else {
            // When no row exists, the presentation is inserted from the argument's fields, with
            // retries and the modified flag starting at 0. If its guid or JSON is null, nothing is
            // stored.
            result = addDownloadedPresentation(downloadedPresentation.getGuid(), downloadedPresentation.getJson(),
                    downloadedPresentation.getMediaUrl(), downloadedPresentation.getDownloadState(),
                    downloadedPresentation.getFilePath());
        }

        return result;
    }


    /**
     * Passes 0 as the retry count, which is not negative, so an existing row's retries are reset
     * to 0. The modified flag is left untouched.
     */
    public QUDownloadedPresentation updateDownloadedPresentation(String guid, String json, String mediaUrl,
                                                                 QUPresentationDownloadState downloadState, String filePath) {

        return updateDownloadedPresentation(guid, json, mediaUrl, downloadState, filePath, 0);
    }


    /**
     * Passes -1 as the modified flag, which the full overload treats as "leave unchanged".
     */
    public QUDownloadedPresentation updateDownloadedPresentation(String guid, String json, String mediaUrl,
                                                                 QUPresentationDownloadState downloadState,
                                                                 String filePath, int newRetryCount) {

        return updateDownloadedPresentation(guid, json, mediaUrl, downloadState, filePath, newRetryCount, -1);
    }


    /**
     * Each null object argument and each negative int argument leaves its column untouched. For
     * example, newRetryCount 3 with newIsModified -1 writes retries 3 and keeps the stored flag.
     * The last update date is always refreshed, and the create date is written back unchanged. The
     * returned object shows the new values, except for the modified flag, which is written only to
     * the column.
     */
    public QUDownloadedPresentation updateDownloadedPresentation(String guid, String json, String mediaUrl,
                                                                 QUPresentationDownloadState downloadState,
                                                                 String filePath, int newRetryCount, int newIsModified) {


        QUDownloadedPresentation result = getDownloadedPresentation(guid);

        if (result != null) {

            // update last update date
            result.setLastUpdateDate(QUUtils.getFormattedDate(new Date(),"E, dd MMM yyyy HH:mm:ss Z"));

            ContentValues values = new ContentValues();

            // set json if new is provided
            if (json != null) {
                result.setJson(json);
                values.put(QUDBUtils.COLUMN_NAME_JSON, json);
            }

            // set download state if new is provided
            if (downloadState != null) {
                result.setDownloadState(downloadState);
                values.put(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE, downloadState.toString());
            }

            // Create date is written back from the loaded row, so it does not change.
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(result.getCreateDate(),"E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(result.getLastUpdateDate(),"E, dd MMM yyyy HH:mm:ss Z"));

            if (newRetryCount >= 0) {
                result.setRetries(newRetryCount);
                values.put(QUDBUtils.COLUMN_NAME_RETRIES, newRetryCount);
            }

            if (newIsModified >= 0) {
                values.put(QUDBUtils.COLUMN_NAME_ISMODIFIED, newIsModified);
            }

            // set file path if new is provided
            if (filePath != null) {
                result.setFilePath(filePath);
                values.put(QUDBUtils.COLUMN_NAME_FILE_PATH, filePath);
            }

            // set media url if new is provided
            if (mediaUrl != null) {
                result.setMediaUrl(mediaUrl);
                values.put(QUDBUtils.COLUMN_NAME_MEDIA_URL, mediaUrl);
            }

            String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
            String[] whereArgs = new String[] { result.getGuid() };

            db.update(QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS, values, whereClause, whereArgs);

        }
        else {

            // create new item if doesn't exist with values passed
            result = addDownloadedPresentation(guid, json, mediaUrl, downloadState, filePath);
        }

        return result;
    }

    /**
     * Writes a whole batch in input order and returns one entry per element in that same order.
     * Each element is serialized in full with Gson and stored as its JSON. Existing rows get an
     * UPDATE of JSON, state, retries (when not negative), and file path and media URL (when
     * non-null); their date columns are not touched. Missing rows are inserted through
     * addDownloadedPresentation. A null array throws NullPointerException at the loop.
     */
    public List<QUDownloadedPresentation> updateDownloadedList(QUDownloadedPresentation[] downloadedPresentations) {

        List<QUDownloadedPresentation> result = new ArrayList<>();

        // create JSON for these items
        Gson gson = QUDefaultRequestExecutor.createGson();

        // iterate through all downloaded
        for (QUDownloadedPresentation downloadedPresentation:downloadedPresentations) {

            // Each element costs one SELECT plus one write, with no surrounding transaction, so an
            // exception partway through leaves the earlier elements already saved.
            QUDownloadedPresentation existingDownloadedPresentation = getDownloadedPresentation(downloadedPresentation.getGuid());

            if (existingDownloadedPresentation != null) {

                // - set json
                existingDownloadedPresentation.setJson(gson.toJson(downloadedPresentation));

                // - set state
                existingDownloadedPresentation.setDownloadState(QUPresentationDownloadState.valueOf(
                        downloadedPresentation.getDownloadState().toString()));

                // - set retry count
                ContentValues values = new ContentValues();
                // A negative retry count keeps the stored value in both the row and the returned
                // object.
                if (downloadedPresentation.getRetries() >= 0) {
                    existingDownloadedPresentation.setRetries(downloadedPresentation.getRetries());
                    values.put(QUDBUtils.COLUMN_NAME_RETRIES, downloadedPresentation.getRetries());
                }

                if (gson.toJson(downloadedPresentation) != null) {
                    values.put(QUDBUtils.COLUMN_NAME_JSON, gson.toJson(downloadedPresentation));
                }

                // set file path if new is provided
                if (downloadedPresentation.getFilePath() != null) {
                    values.put(QUDBUtils.COLUMN_NAME_FILE_PATH, downloadedPresentation.getFilePath());
                }

                // set media url if new is provided
                if (downloadedPresentation.getMediaUrl() != null) {
                    values.put(QUDBUtils.COLUMN_NAME_MEDIA_URL, downloadedPresentation.getMediaUrl());
                }

                // The state is always written, so every element must carry a non-null state.
                values.put(QUDBUtils.COLUMN_NAME_DOWNLOADED_PRESENTATION_STATE, downloadedPresentation.getDownloadState().toString());

                String whereClause = QUDBUtils.COLUMN_NAME_GUID + "=?";
                String[] whereArgs = new String[] { downloadedPresentation.getGuid() };

                db.update(QUDBUtils.TABLE_DOWNLOADED_PRESENTATIONS, values, whereClause, whereArgs);


                // The returned object gets the new JSON, state and retries, but keeps the file
                // path and media URL that were read before this update.
                result.add(existingDownloadedPresentation);

            }
            else {

                // New rows take the serialized element as their JSON; retries and the modified
                // flag start at 0 whatever the element holds.
                result.add(addDownloadedPresentation(downloadedPresentation.getGuid(), gson.toJson(downloadedPresentation), downloadedPresentation.getMediaUrl(),
                QUPresentationDownloadState.valueOf(downloadedPresentation.getDownloadState().toString()),
                downloadedPresentation.getFilePath()));

            }
        }

        return result;
    }

    /**
     * Marks the row as DELETED instead of removing it, so it still appears in the unfiltered
     * listings and in isDownloadInitiated. Returns false only when no row exists for the guid.
     */
    public boolean deleteDownloadedPresentation(String guid) {

        boolean result = false;

        QUDownloadedPresentation deletedPresentation = getDownloadedPresentation(guid);

        if (deletedPresentation != null) {

            // update last update date
            deletedPresentation.setLastUpdateDate(QUUtils.getFormattedDate(new Date(),"E, dd MMM yyyy HH:mm:ss Z"));


            deletedPresentation.setDownloadState(QUPresentationDownloadState.DELETED);


            // Goes through the object overload, so the stored JSON and modified flag are written
            // back unchanged and only the state and last update date change. That overload returns
            // a non-null object whenever the row is found, so the result is then true.
            QUDownloadedPresentation checkDeleted = updateDownloadedPresentation(deletedPresentation);

            if (checkDeleted != null) {
                result = true;
            }
        }

        return result;
    }
}
