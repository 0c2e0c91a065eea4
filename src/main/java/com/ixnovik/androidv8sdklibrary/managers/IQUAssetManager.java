package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;

import java.util.HashMap;
import java.util.List;

/**
 * Local database of assets and of assets linked to presentations.
 */
public interface IQUAssetManager {
    /**
     * Returns every local asset, whatever its state or type.
     */
    List<QUAsset> getAllLocalAssets();

    /**
     * get list of available quassets for the given state and type
     *
     * @param assetState
     * @param assetType
     * @return a list of asset for the given type and state parameters
     */
    List<QUAsset> getAllLocalAssets(QUAssetState assetState, QUAssetType assetType);

    /**
     * get quasset with specified id.
     *
     * @param assetId asset id
     * @return QUAsset with specified id.
     */
    QUAsset getAsset(String assetId);

    /**
     * get a list of presentations attached to certain asset
     *
     * @param assetId asset id to query
     * @return return presentations that are associated with this asset
     */
    List<QUPresentationAsset> getAssetPresentations(String assetId);

    /**
     * get related presentation asset given presentation id and asset type
     *
     * @param id   presentation id
     * @param type asset type
     * @return related presentation assets
     */
    List<QUPresentationAsset> getPresentationAssets(String id, QUAssetType type);

    /**
     * Add a new QUAsset to local DB
     *
     * @param assetId      id of the asset to be added
     * @param assetState   one of the defined states for this asset
     * @param assetType    one of the defined states types for this asset
     * @param filePath     path in the local file system for accessing the asset
     * @param assetDetails other information to be associated with this asset
     * @return new QUAsset instance if success or null otherwise
     */
    QUAsset addAsset(String assetId, QUAssetState assetState, QUAssetType assetType, String filePath, HashMap<QUAsset.QUAssetAttribute, ?> assetDetails);

    /**
     * Add a new quasset to local presentation table which because it can be associated with different
     * presentations it is only added to the local db
     *
     * @param presentationId id of the presentation to be associated with
     * @param filePath       presentation file path that should have the saved asset
     * @param QUAssetState   type of the asset
     * @return new QUPresentationAsset if success or null otherwise
     */
    QUPresentationAsset addPresentationAsset(String presentationId, String filePath, QUAssetType QUAssetState);

    QUAsset updateAsset(QUAsset asset);

    /**
     * Delete a top level QUAsset based on its id
     *
     * @param id
     * @return true if delete is successful or false otherwise
     */
    boolean deleteAsset(String id);

    /**
     * Delete a single asset associated presentation.
     *
     * @param pAsset
     * @return true if delete is success or false otherwise
     */
    boolean deletePresentationAsset(QUPresentationAsset pAsset);

    QUPresentationAsset updatePresentationAsset(QUPresentationAsset presentationAsset);
}
