/*
 * Holds one file to send: its local path, whether it is a VIDEO or THUMBNAIL asset, and the
 * revision it belongs to. UploadDownloadService fills it from a pending audit. The asset type then
 * picks the media or thumbnail URL, and QUFileUploadWrapper reads the file from the path.
 */
package com.ixnovik.androidv8sdklibrary.service;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;

import java.io.Serializable;

/**
 * One file for the upload service to send as a presentation's media or thumbnail.
 */
public class UploadData implements Serializable {
    private String filePath;
    private QUAssetType assetType;
    private String revisionGuid;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public QUAssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(QUAssetType assetType) {
        this.assetType = assetType;
    }

    public String getRevisionGuid() {
        return revisionGuid;
    }

    public void setRevisionGuid(String revisionGuid) {
        this.revisionGuid = revisionGuid;
    }
}
