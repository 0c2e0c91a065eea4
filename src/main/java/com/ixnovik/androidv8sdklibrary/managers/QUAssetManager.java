/*
 * Acts as a process-wide singleton in front of two local database helpers: one for asset records
 * and one for links between assets and presentations. Every method builds a new helper from the
 * stored Context and returns that helper's result unchanged. The manager keeps no data of its own,
 * so each call goes straight to storage.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.managers.database.QUAssetDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationAssetDB;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;

import java.util.HashMap;
import java.util.List;

public class QUAssetManager implements IQUAssetManager {

    private static IQUAssetManager instance;
    /**
     * Used to build every database helper created by the methods below.
     */
    private Context context;

    private QUAssetManager(Context context) {
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static IQUAssetManager getInstance(Context context) {
        if (instance == null) {
            instance = new QUAssetManager(context);
        }
        return instance;
    }

    @Override
    public List<QUAsset> getAllLocalAssets() {
        return new QUAssetDB(context).getAllAssets();
    }

    @Override
    public List<QUAsset> getAllLocalAssets(QUAssetState assetState, QUAssetType assetType) {
        return new QUAssetDB(context).getAllAssets(assetState, assetType);
    }

    @Override
    public QUAsset getAsset(String assetId) {
        return new QUAssetDB(context).getAsset(assetId);
    }

    @Override
    public QUAsset addAsset(String presentationId, QUAssetState assetState, QUAssetType assetType, String path, HashMap<QUAsset.QUAssetAttribute, ?> args) {
        return new QUAssetDB(context).addAsset(presentationId, assetState, assetType, path, args);
    }

    @Override
    public QUAsset updateAsset(QUAsset asset) {
        return new QUAssetDB(context).updateAsset(asset);
    }

    /**
     * Although the method names an asset, its single argument is passed on to QUAssetDB as a
     * presentation id.
     */
    @Override
    public boolean deleteAsset(String presentationId) {
        return new QUAssetDB(context).deleteAsset(presentationId);
    }

    /**
     * Link records go through QULocalPresentationAssetDB, not QUAssetDB as the asset records above
     * do.
     */
    @Override
    public QUPresentationAsset addPresentationAsset(String assetId, String presentationId, QUAssetType quAssetType) {
        return new QULocalPresentationAssetDB(context).addPresentationAsset(assetId, presentationId, quAssetType);
    }

    @Override
    public QUPresentationAsset updatePresentationAsset(QUPresentationAsset quAsset) {
        return new QULocalPresentationAssetDB(context).updatePresentationAsset(quAsset);
    }

    @Override
    public boolean deletePresentationAsset(QUPresentationAsset quAsset) {
        return new QULocalPresentationAssetDB(context).deletePresentationAsset(quAsset);
    }

    @Override
    public List<QUPresentationAsset> getPresentationAssets(String assetId, QUAssetType quAssetType) {
        return new QULocalPresentationAssetDB(context).getPresentationAssets(assetId, quAssetType);
    }

    /**
     * Unlike getPresentationAssets, this lookup passes only the asset id and applies no asset type
     * filter.
     */
    @Override
    public List<QUPresentationAsset> getAssetPresentations(String assetId) {
        return new QULocalPresentationAssetDB(context).getAssetPresentations(assetId);
    }
}
