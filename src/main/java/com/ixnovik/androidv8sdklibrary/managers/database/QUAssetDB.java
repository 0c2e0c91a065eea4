/*
 * Stores and reads asset records in a SQLCipher-encrypted table, turning each row into a QUAsset
 * and back. Reads map each column onto the object: dates kept as epoch milliseconds become
 * formatted strings, type and state text become enum constants through valueOf, and the attributes
 * blob becomes a map. Writes go the other way, turning formatted date strings back into
 * milliseconds with the pattern "E, dd MMM yyyy HH:mm:ss Z" and attributes into bytes. updateAsset
 * and deleteAsset call getAsset first to check that the row exists, and all methods share the one
 * database handle set in the constructor.
 */
package com.ixnovik.androidv8sdklibrary.managers.database;

import android.content.ContentValues;
import android.content.Context;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class QUAssetDB {
	/**
	 * Handle from QUDatabaseHelper.getInstance, used by every method here; nothing in this class
	 * closes it.
	 */
	private SQLiteDatabase db;
	
	public QUAssetDB(Context context){
		db = QUDatabaseHelper.getInstance(context);
		
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public QUAsset getAsset(String assetGuid){
		String query = "SELECT "+QUDBUtils.COLUMN_NAME_GUID+","+
				QUDBUtils.COLUMN_NAME_TITLE+","+
				QUDBUtils.COLUMN_NAME_ASSET_TYPE+","+
				QUDBUtils.COLUMN_NAME_ASSET_PATH+","+
				QUDBUtils.COLUMN_NAME_CREATE_DATE+","+
				QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+","+
				QUDBUtils.COLUMN_NAME_STATE+","+
				QUDBUtils.COLUMN_NAME_ATTRIBUTES+
				" FROM "+QUDBUtils.TABLE_ASSETS+
				" WHERE "+QUDBUtils.COLUMN_NAME_GUID+" = ? ";
		
		
		String[] args = new String[]{assetGuid};
		Cursor cursor = db.rawQuery(query, args);
		
		QUAsset asset = null;
		
		try {
			// If several rows share the guid, only the first is mapped.
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				asset = new QUAsset();
				asset.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
				asset.setTitle(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TITLE)));
				asset.setAssetType(QUAssetType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE))));
				asset.setAssetPath(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_PATH)));
                
				// The date columns hold epoch milliseconds; QUAsset keeps them as formatted
				// strings.
				asset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
				asset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
				asset.setState(QUAssetState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
				// blobToMap's result is cast to a raw HashMap for the setter, which is why the
				// unchecked and rawtypes warnings are suppressed.
				asset.setAttributes((HashMap)QUUtils.blobToMap(cursor.getBlob(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ATTRIBUTES))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every path, including after a swallowed exception, so the cursor never stays
			// open.
			if(cursor!=null)cursor.close();
		}
		
		return asset;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<QUAsset> getAllAssets(){
		String query = "SELECT "+QUDBUtils.COLUMN_NAME_GUID+","+
				QUDBUtils.COLUMN_NAME_TITLE+","+
				QUDBUtils.COLUMN_NAME_ASSET_TYPE+","+
				QUDBUtils.COLUMN_NAME_ASSET_PATH+","+
				QUDBUtils.COLUMN_NAME_CREATE_DATE+","+
				QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+","+
				QUDBUtils.COLUMN_NAME_STATE+","+
				QUDBUtils.COLUMN_NAME_ATTRIBUTES+
				" FROM "+QUDBUtils.TABLE_ASSETS+
				" ORDER BY "+QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+" DESC";
		
		Cursor cursor = db.rawQuery(query, null);
		List<QUAsset> assets = new ArrayList<QUAsset>();
		
		try {
			// The check is needed because the do-while reads the current row before moving, which
			// would fail on an empty cursor.
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				QUAsset asset = null;
				do {
					asset = new QUAsset();
					asset.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
					asset.setTitle(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TITLE)));
					asset.setAssetType(QUAssetType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE))));
					asset.setAssetPath(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_PATH)));
	                
					asset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
					asset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
					asset.setState(QUAssetState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
					asset.setAttributes((HashMap)QUUtils.blobToMap(cursor.getBlob(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ATTRIBUTES))));
					assets.add(asset);
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) cursor.close();
		}
		
	   return assets;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<QUAsset> getAllAssets(QUAssetState state, QUAssetType assetType){
		String query;
		String type="";
		// With ALL the type clause stays empty: a state named NEW with type ALL gives "WHERE
		// state='NEW' ORDER BY ...", with no type condition.
		if(assetType != QUAssetType.ALL){
			type = " AND "+QUDBUtils.COLUMN_NAME_ASSET_TYPE+"='"+assetType.toString()+"'";
		}
		
		query = "SELECT "+QUDBUtils.COLUMN_NAME_GUID+","+
				QUDBUtils.COLUMN_NAME_TITLE+","+
				QUDBUtils.COLUMN_NAME_ASSET_TYPE+","+
				QUDBUtils.COLUMN_NAME_ASSET_PATH+","+
				QUDBUtils.COLUMN_NAME_CREATE_DATE+","+
				QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+","+
				QUDBUtils.COLUMN_NAME_STATE+","+
				QUDBUtils.COLUMN_NAME_ATTRIBUTES+
				" FROM "+QUDBUtils.TABLE_ASSETS+
				" WHERE "+QUDBUtils.COLUMN_NAME_STATE+"='"+state.toString()+"'"+
				type+
				" ORDER BY "+QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE+" DESC";
		
		Cursor cursor = db.rawQuery(query, null);
		// Stays null unless at least one row matched.
		List<QUAsset> assets = null;
		
		try {
			if (cursor.getCount()>0) {
				assets = new ArrayList<QUAsset>();
				cursor.moveToFirst();
				QUAsset asset = null; 
				do {
					asset = new QUAsset();
					asset.setGuid(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_GUID)));
					asset.setTitle(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_TITLE)));
					asset.setAssetType(QUAssetType.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_TYPE))));
					asset.setAssetPath(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ASSET_PATH)));
	                
					asset.setCreateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_CREATE_DATE))));
					asset.setLastUpdateDate(QUUtils.getFormattedDateFromMillis(cursor.getLong(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE))));
					asset.setState(QUAssetState.valueOf(cursor.getString(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_STATE))));
					asset.setAttributes((HashMap)QUUtils.blobToMap(cursor.getBlob(cursor.getColumnIndex(QUDBUtils.COLUMN_NAME_ATTRIBUTES))));
					assets.add(asset);
				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) cursor.close();
		}
		
		return assets;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public QUAsset addAsset(String title, QUAssetState state, QUAssetType type, String assetPath, HashMap<QUAsset.QUAssetAttribute, ?> attributes ){
		Date now = new Date();
		QUAsset asset = new QUAsset();
		asset.setTitle(title);
		asset.setState(QUAssetState.valueOf(state.toString()));
		asset.setAttributes(attributes);
		asset.setAssetPath(assetPath);
		asset.setAssetType(type);
		// The pattern has no millisecond field, so the string, and the milliseconds later parsed
		// back from it, hold whole seconds only.
		asset.setCreateDate(QUUtils.getFormattedDate(now, "E, dd MMM yyyy HH:mm:ss Z"));
		asset.setLastUpdateDate(QUUtils.getFormattedDate(now, "E, dd MMM yyyy HH:mm:ss Z"));
		asset.setGuid(QUUtils.generateOfflineGuid());
		
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(QUDBUtils.COLUMN_NAME_GUID, asset.getGuid());
		contentValues.put(QUDBUtils.COLUMN_NAME_TITLE, asset.getTitle());
		contentValues.put(QUDBUtils.COLUMN_NAME_ASSET_TYPE, asset.getAssetType().name());
		contentValues.put(QUDBUtils.COLUMN_NAME_ASSET_PATH, asset.getAssetPath());
		// The stored dates are parsed back from the strings set above, so the row and the returned
		// object describe the same second.
		contentValues.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(asset.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
		contentValues.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(asset.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
		contentValues.put(QUDBUtils.COLUMN_NAME_STATE, asset.getState().toString());
		contentValues.put(QUDBUtils.COLUMN_NAME_ATTRIBUTES, QUUtils.mapToByteArray(asset.getAttributes()));
		
		db.insert(QUDBUtils.TABLE_ASSETS, null, contentValues);
		
		return asset;
	}
	
	public QUAsset updateAsset(QUAsset asset){
		// This changes the caller's object before any database work, so its last-update date is
		// refreshed even when no update follows.
		asset.setLastUpdateDate(QUUtils.getFormattedDate(new Date(), "E, dd MMM yyyy HH:mm:ss Z"));
		QUAsset dbAsset = getAsset(asset.getGuid());
		
		if(dbAsset == null){
			// When no row has this guid, addAsset inserts a row under a newly generated guid with
			// new dates. The caller's guid and create date are not used, and the returned asset
			// carries the new guid.
			dbAsset = addAsset(asset.getTitle(),asset.getState(),asset.getAssetType(),asset.getAssetPath(),(HashMap)asset.getAttributes());
		}else{
			
			// Only the last-update date is copied onto the returned object; its other fields keep
			// the values read before the update, while the row gets the caller's values.
			dbAsset.setLastUpdateDate(asset.getLastUpdateDate());
			
			ContentValues values = new ContentValues();
			values.put(QUDBUtils.COLUMN_NAME_TITLE, asset.getTitle());
			values.put(QUDBUtils.COLUMN_NAME_ASSET_TYPE, asset.getAssetType().name());
			values.put(QUDBUtils.COLUMN_NAME_ASSET_PATH, asset.getAssetPath());
			// The caller's create date is parsed with the same pattern, so it must be a string in
			// that format.
			values.put(QUDBUtils.COLUMN_NAME_CREATE_DATE, QUUtils.getMillisFromDate(asset.getCreateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
			values.put(QUDBUtils.COLUMN_NAME_LAST_UPDATE_DATE, QUUtils.getMillisFromDate(asset.getLastUpdateDate(), "E, dd MMM yyyy HH:mm:ss Z"));
			values.put(QUDBUtils.COLUMN_NAME_STATE, asset.getState().toString());
			values.put(QUDBUtils.COLUMN_NAME_ATTRIBUTES, QUUtils.mapToByteArray((HashMap)asset.getAttributes()));
			
			// The row is matched on the caller's guid, which getAsset has just confirmed exists.
			String whereclause = QUDBUtils.COLUMN_NAME_GUID+"=?";
			
			db.update(QUDBUtils.TABLE_ASSETS, values, whereclause, new String[]{asset.getGuid()});
		}
		
		return dbAsset;
	}
	
	public boolean deleteAsset(QUAsset asset){
		// Only the guid of the passed asset is used.
		return deleteAsset(asset.getGuid());
	}
	
	/**
	 * Reads the row first and returns true only when getAsset found it; a guid with no row returns
	 * false and nothing is executed.
	 */
	public boolean deleteAsset(String assetGuid){
		boolean result = false;
		
		QUAsset asset = getAsset(assetGuid);
		
		if(asset!=null){
			String sql = "DELETE FROM "+QUDBUtils.TABLE_ASSETS+" WHERE "+QUDBUtils.COLUMN_NAME_GUID+"=?";
			db.execSQL(sql, new Object[]{asset.getGuid()});
			
			result = true;
		}
		
		return result;
	}
}
