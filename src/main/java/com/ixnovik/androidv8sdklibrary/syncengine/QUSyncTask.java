/*
 * Describes one pending change: the revision it belongs to, the object it targets, what kind of
 * object that is and which action to send, plus its sync state and dates. It is a mutable bean
 * with no logic, and every field starts null.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncTaskType;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of SyncTasks: one change of a presentation waiting to reach the server.
 */
public class QUSyncTask implements Serializable {
    /**
     * The revision and target GUIDs are plain strings; nothing here checks that they refer to
     * stored rows.
     */
    private String revisionGuid;
    private String targetGuid;
    /**
     * Task type, action and state are enums, so each holds one of their constants or null.
     */
    private QUSyncTaskType taskType;
    private QUSyncAction action;
    private QUSyncState state;
    private Date createDate;
    private Date lastUpdateDate;

    public String getRevisionGuid() {
        return revisionGuid;
    }

    public void setRevisionGuid(String revisionGuid) {
        this.revisionGuid = revisionGuid;
    }

    public String getTargetGuid() {
        return targetGuid;
    }

    public void setTargetGuid(String targetGuid) {
        this.targetGuid = targetGuid;
    }

    public QUSyncTaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(QUSyncTaskType taskType) {
        this.taskType = taskType;
    }

    public QUSyncAction getAction() {
        return action;
    }

    public void setAction(QUSyncAction action) {
        this.action = action;
    }

    public QUSyncState getState() {
        return state;
    }

    public void setState(QUSyncState state) {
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
}
