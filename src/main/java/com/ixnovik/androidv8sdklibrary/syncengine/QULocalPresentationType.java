/*
 * Holds one cached presentation type as its JSON plus its usage figures, as a mutable bean with no
 * logic. Object fields start null and usageCount starts at 0.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of PresentationTypes: the cached type's JSON and how often it was used.
 */
public class QULocalPresentationType implements Serializable {
    private String guid;
    private String json;
    /**
     * The state is kept as a plain String, while the other state fields in this package use enums.
     */
    private String state;
    private Date createDate;
    private Date lastUpdateDate;
    /**
     * Usage is stored exactly as given: nothing here increments the count or sets lastUsedDate
     * along with it.
     */
    private int usageCount;
    private Date lastUsedDate;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }
}
