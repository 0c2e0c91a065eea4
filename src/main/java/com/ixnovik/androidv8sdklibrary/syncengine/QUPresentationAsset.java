/*
 * Links one presentation to one asset by their GUIDs, along with the asset's type and the row's
 * dates. It is a mutable bean with no logic, and every field starts null.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of PresentationAsset: a local asset linked to a presentation.
 */
public class QUPresentationAsset implements Serializable {
    /**
     * The pair of GUIDs is the link itself; nothing here checks that either side exists or that
     * the pair is unique.
     */
    private String presentationGuid;
    private String assetGuid;
    /**
     * The type is held as a String, unlike the enum used in QUAsset.
     */
    private String assetType;
    private Date createDate;
    private Date lastUpdateDate;

    public String getPresentationGuid() {
        return presentationGuid;
    }

    public void setPresentationGuid(String presentationGuid) {
        this.presentationGuid = presentationGuid;
    }

    public String getAssetGuid() {
        return assetGuid;
    }

    public void setAssetGuid(String assetGuid) {
        this.assetGuid = assetGuid;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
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
}
