/*
 * Holds one asset as a plain mutable bean: every field starts null and is read and written only
 * through its getter and setter, with no checks or defaults. It is Serializable, so it can be
 * written out whole, but only if every value placed in the attributes map is serializable too.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * A row of Assets: a recorded or imported file with its attributes (keys from QUAssetAttribute).
 */
public class QUAsset implements Serializable {
    private String guid;
    private String title;
    private QUAssetType assetType;
    private String assetPath;
    private Date createDate;
    private Date lastUpdateDate;
    private QUAssetState state;
    /**
     * A raw map keyed by QUAssetAttribute. The getter returns this same map, so callers such as
     * the create screen put trim and thumbnail values into it directly. It must be set to a
     * non-null map before they do.
     */
    private HashMap attributes;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public QUAssetType getAssetType() {
        return assetType;
    }

    public void setAssetType(QUAssetType assetType) {
        this.assetType = assetType;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public QUAssetState getState() {
        return state;
    }

    public void setState(QUAssetState state) {
        this.state = state;
    }

    public HashMap getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap attributes) {
        this.attributes = attributes;
    }

    /**
     * Keys of the attributes map: Thumbnail (String path), Duration (Integer), TrimStart and TrimEnd (Float).
     */
    public enum QUAssetAttribute {
        Thumbnail, Duration, TrimStart, TrimEnd
    }
}
