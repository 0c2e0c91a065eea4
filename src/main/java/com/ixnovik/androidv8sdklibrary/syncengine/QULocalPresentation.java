/*
 * Holds one locally stored presentation: its JSON, whether it exists only on the device, its local
 * state and its pre-processing status. It is a mutable bean with no logic; object fields start
 * null and local starts false until set.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of Presentations: the presentation's JSON with its local state.
 */
public class QULocalPresentation implements Serializable {
    private String guid;
    /**
     * The whole presentation is kept as one JSON string, which is not parsed here.
     */
    private String json;
    /**
     * Read through isLocal, the JavaBeans form for boolean properties; it defaults to false.
     */
    private boolean local;
    private QULocalPresentationState state;
    private Date createDate;
    private Date lastUpdateDate;
    private QUPreProcessStatus preProcessStatus;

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

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public QULocalPresentationState getState() {
        return state;
    }

    public void setState(QULocalPresentationState state) {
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

    public QUPreProcessStatus getPreProcessStatus() {
        return preProcessStatus;
    }

    public void setPreProcessStatus(QUPreProcessStatus preProcessStatus) {
        this.preProcessStatus = preProcessStatus;
    }
}
