/*
 * Carries one audit row as a mutable bean with one getter and setter per field and no validation.
 * Object fields start null and the two int fields start at 0, so a fresh instance has an audit id
 * of 0 and no retries until setters assign them.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of Audit: one asset or part of a presentation for the upload service to send.
 */
public class QUAudit implements Serializable {
    private int auditId;
    private QUSyncAction action;
    private String comment;
    /**
     * A free-form payload as text; nothing here parses or checks it.
     */
    private String data;
    private Date createDate;
    private Date lastUpdateDate;
    /**
     * Ties the row to a presentation and to one of its revisions by GUID strings; nothing here
     * checks that either exists.
     */
    private String presentationGuid;
    private String revisionGuid;
    private QUSyncState state;
    /**
     * The asset type is kept as a plain String here, while QUAsset holds its type as the
     * QUAssetType enum.
     */
    private String assetType;
    /**
     * The attempt count is only stored here; nothing increments it, so callers set each new value
     * themselves.
     */
    private int retries;

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public QUSyncAction getAction() {
        return action;
    }

    public void setAction(QUSyncAction action) {
        this.action = action;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public String getPresentationGuid() {
        return presentationGuid;
    }

    public void setPresentationGuid(String presentationGuid) {
        this.presentationGuid = presentationGuid;
    }

    public String getRevisionGuid() {
        return revisionGuid;
    }

    public void setRevisionGuid(String revisionGuid) {
        this.revisionGuid = revisionGuid;
    }

    public QUSyncState getState() {
        return state;
    }

    public void setState(QUSyncState state) {
        this.state = state;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
