/*
 * Keeps links between a presentation GUID and an asset GUID, each with an asset type and two
 * timestamps, in one table of a SQLCipher-encrypted database. In the table the dates are epoch
 * milliseconds, read with getLong and written from getMillisFromDate. On QUPresentationAsset they
 * are formatted strings, so every write parses the string back and every read formats the number.
 * The three list readers and the private single-row lookup select the same five columns and map
 * rows the same way. Update and delete call that lookup first to learn whether the pair exists.
 * Read errors are printed and swallowed, so callers see null or a partly filled list instead of an
 * exception.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class QULocalPresentationAssetDB {

    /**
     * Handle obtained from QUDatabaseHelper.getInstance; nothing in this class closes it, only the
     * cursors it opens.
     */
    private SQLiteDatabase db;

    public QULocalPresentationAssetDB(Context context) {
        db = QUDatabaseHelper.getInstance(context);
    }

    /**
     * Returns every link, newest create date first, or null (not an empty list) when the table has
     * no rows, so callers must null-check.
     */
    public List<QUPresentationAsset> getAllPresentationAssets() {
        List<QUPresentationAsset> presentationAssetsList = null;
        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_TYPE).append(",")
                .append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(",")
                .append(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE)
                .append(" FROM ").append(QUDBUtils.TABLE_PRESENTATION_ASSET)
                .append(" ORDER BY ").append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(" DESC");

        Cursor cursor = db.rawQuery(query.toString(), null);

        try {
            // The do-while reads a row before it tests moveToNext, so this count check is what
            // keeps an empty cursor from being read at an invalid position.
            if (cursor.getCount() > 0) {
                presentationAssetsList = new ArrayList<QUPresentationAsset>();
                cursor.moveToFirst();

                do {
                    QUPresentationAsset presentationAsset = new QUPresentationAsset();
                    presentationAsset.setPresentationGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID)));
                    presentationAsset.setAssetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_GUID)));
                    presentationAsset.setAssetType(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE)));
                    // The stored long is turned back into the formatted string form that the model
                    // carries.
                    presentationAsset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentationAsset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentationAssetsList.add(presentationAsset);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Still null if the table was empty or the query failed before the first row; if a mapping
        // step fails midway, the rows added so far are returned.
        return presentationAssetsList;
    }

    /**
     * Lists the links of one presentation, optionally narrowed to one asset type, newest first;
     * returns null when nothing matches. A null assetType throws NullPointerException at toString,
     * before any query runs.
     */
    public List<QUPresentationAsset> getPresentationAssets(String presentationGuid, QUAssetType assetType) {
        List<QUPresentationAsset> presentationAssetsList = null;
        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_TYPE).append(",")
                .append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(",")
                .append(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE)
                .append(" FROM ").append(QUDBUtils.TABLE_PRESENTATION_ASSET)
                .append(" WHERE ")
                .append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append("=?")
                .append(" AND (?='ALL' OR ").append(QUDBUtils.COLUMN_NAME_ASSET_TYPE).append("=?)")
                .append(" ORDER BY ").append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(" DESC");

        // String.valueOf turns a null GUID into the text "null", so a null argument matches only
        // rows holding that literal text. ALL matches every asset type.
        Cursor cursor = db.rawQuery(query.toString(), new String[]{String.valueOf(presentationGuid), assetType.toString(), assetType.toString()});

        try {
            if (cursor.getCount() > 0) {
                presentationAssetsList = new ArrayList<QUPresentationAsset>();
                cursor.moveToFirst();

                do {
                    QUPresentationAsset presentationAsset = new QUPresentationAsset();
                    presentationAsset.setPresentationGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID)));
                    presentationAsset.setAssetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_GUID)));
                    presentationAsset.setAssetType(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE)));
                    presentationAsset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentationAsset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentationAssetsList.add(presentationAsset);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return presentationAssetsList;
    }

    /**
     * Reverse lookup: every presentation linked to one asset, newest first, or null when the asset
     * has no links.
     */
    public List<QUPresentationAsset> getAssetPresentations(String assetGuid) {
        List<QUPresentationAsset> presentationAssetsList = null;
        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_TYPE).append(",")
                .append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(",")
                .append(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE)
                .append(" FROM ").append(QUDBUtils.TABLE_PRESENTATION_ASSET)
                .append(" WHERE ")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append("=?")
                .append(" ORDER BY ").append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(" DESC");

        Cursor cursor = db.rawQuery(query.toString(), new String[]{String.valueOf(assetGuid)});

        try {
            if (cursor.getCount() > 0) {
                presentationAssetsList = new ArrayList<QUPresentationAsset>();
                cursor.moveToFirst();

                do {
                    QUPresentationAsset presentationAsset = new QUPresentationAsset();
                    presentationAsset.setPresentationGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID)));
                    presentationAsset.setAssetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_GUID)));
                    presentationAsset.setAssetType(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE)));
                    presentationAsset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                    presentationAsset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
                    presentationAssetsList.add(presentationAsset);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return presentationAssetsList;
    }

    /**
     * Builds the model and inserts it as a new row, without checking whether the pair already
     * exists.
     */
    public QUPresentationAsset addPresentationAsset(String presentationGuid, String assetGuid, QUAssetType assetType){
        // One Date feeds both timestamps, so a new link starts with its create and last-update
        // values equal.
        Date createdDate = new Date();
        QUPresentationAsset qUPresentationAsset = new QUPresentationAsset();
        qUPresentationAsset.setPresentationGuid(presentationGuid);
        qUPresentationAsset.setAssetGuid(assetGuid);
        qUPresentationAsset.setAssetType(assetType.toString());
        qUPresentationAsset.setCreateDate(QUUtils.getFormattedDate(createdDate, "E, dd MMM yyyy HH:mm:ss Z"));
        qUPresentationAsset.setLastUpdateDate(QUUtils.getFormattedDate(createdDate, "E, dd MMM yyyy HH:mm:ss Z"));

        ContentValues values = new ContentValues();
        values.put(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID, qUPresentationAsset.getPresentationGuid());
        values.put(QUDBUtils.COLUMN_NAME_ASSET_GUID, qUPresentationAsset.getAssetGuid());
        values.put(QUDBUtils.COLUMN_NAME_ASSET_TYPE, qUPresentationAsset.getAssetType());
        // Millis come from parsing the formatted string back with the same pattern, not from
        // createdDate directly. The pattern has no field below seconds, so the sub-second part of
        // the current time cannot survive this round trip.
        values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(qUPresentationAsset.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
        values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(qUPresentationAsset.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

        // The insert result is not read; the in-memory object is returned either way.
        db.insert(QUDBUtils.TABLE_PRESENTATION_ASSET, null, values);

        return qUPresentationAsset;
    }

    /**
     * Upsert keyed on the presentation and asset GUID pair. The caller's object is changed in
     * place: its last-update date is set to now.
     */
    public QUPresentationAsset updatePresentationAsset(QUPresentationAsset qUPresentationAsset) {
        qUPresentationAsset.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));

        // The lookup decides the path: update an existing row, or insert through
        // addPresentationAsset.
        QUPresentationAsset presentationAssetFromDB = getPresentationAsset(qUPresentationAsset.getPresentationGuid(), qUPresentationAsset.getAssetGuid());

        if(presentationAssetFromDB != null) {
            // Only the last-update date is copied onto the returned DB copy. Its asset type and
            // create date stay as they were read before the write, even though the row now holds
            // the caller's values.
            presentationAssetFromDB.setLastUpdateDate(qUPresentationAsset.getLastUpdateDate());

            ContentValues values = new ContentValues();
            values.put(QUDBUtils.COLUMN_NAME_ASSET_TYPE, qUPresentationAsset.getAssetType());
            // The caller's create date must be a string in the same pattern, since it is parsed
            // back to millis here.
            values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(qUPresentationAsset.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
            values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(qUPresentationAsset.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));

            StringBuilder where = new StringBuilder();
            where.append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append("=?")
                    .append(" AND ")
                    .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append("=?");

            // The two GUIDs are bound in the same order as the two placeholders in the where
            // clause.
            db.update(QUDBUtils.TABLE_PRESENTATION_ASSET, values, where.toString(),
                    new String[]{String.valueOf(qUPresentationAsset.getPresentationGuid()), String.valueOf(qUPresentationAsset.getAssetGuid())});
        }else{
            // A missing row is inserted with fresh timestamps, so the caller's create date is not
            // used on this path. The type string is turned back into QUAssetType with valueOf.
            presentationAssetFromDB = addPresentationAsset(qUPresentationAsset.getPresentationGuid(),
                                qUPresentationAsset.getAssetGuid(),QUAssetType.valueOf(qUPresentationAsset.getAssetType()));
        }

        return presentationAssetFromDB;
    }

    /**
     * Returns true only when the lookup found the pair before the delete ran.
     */
    public boolean deletePresentationAsset(QUPresentationAsset qUPresentationAsset) {
        QUPresentationAsset presentationAssetFromDB = getPresentationAsset(qUPresentationAsset.getPresentationGuid(), qUPresentationAsset.getAssetGuid());
        if (presentationAssetFromDB != null) {
            StringBuilder query = new StringBuilder();
            query.append("DELETE FROM ").append(QUDBUtils.TABLE_PRESENTATION_ASSET)
                    .append(" WHERE ")
                    .append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append("=?")
                    .append(" AND ")
                    .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append("=?");

            // execSQL reports no row count, so the earlier lookup is what supplies the boolean
            // result.
            db.execSQL(query.toString(),
                    new Object[]{String.valueOf(qUPresentationAsset.getPresentationGuid()), String.valueOf(qUPresentationAsset.getAssetGuid())});

            return true;
        }
        return false;
    }

    /**
     * Finds the row for one GUID pair, or returns null when none matches or the query fails. With
     * no ORDER BY, if several rows share the pair, which one comes first is up to the database.
     */
    private QUPresentationAsset getPresentationAsset(String presentationGuid, String assetGuid) {
        QUPresentationAsset qUPresentationAsset = null;
        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append(",")
                .append(QUDBUtils.COLUMN_NAME_ASSET_TYPE).append(",")
                .append(QUDBUtils.COLUMN_NAME_CREATE_DATE).append(",")
                .append(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE)
                .append(" FROM ").append(QUDBUtils.TABLE_PRESENTATION_ASSET)
                .append(" WHERE ")
                .append(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID).append("=?")
                .append(" AND ")
                .append(QUDBUtils.COLUMN_NAME_ASSET_GUID).append("=?");

        Cursor cursor = db.rawQuery(query.toString(), new String[]{String.valueOf(presentationGuid), String.valueOf(assetGuid)});

        try {
            // At least one record
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                qUPresentationAsset = new QUPresentationAsset();
                qUPresentationAsset.setPresentationGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_PRESENTATION_GUID)));
                qUPresentationAsset.setAssetGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_GUID)));
                qUPresentationAsset.setAssetType(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE)));
                qUPresentationAsset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
                qUPresentationAsset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return qUPresentationAsset;
    }
}
