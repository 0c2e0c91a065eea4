/*
 * Holds one downloaded presentation's JSON, its download state, its retry count and its local file
 * and media locations, as a mutable bean with no logic of its own. Object fields start null and
 * the int fields start at 0. Being Serializable lets a whole row be passed or stored as one
 * object.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of DownloadedPresentations: a presentation kept for offline viewing.
 */
public class QUDownloadedPresentation implements Serializable {
    private String guid;
    /**
     * The presentation JSON is held as a raw string; it is neither parsed nor checked here.
     */
    private String json;
    private QUPresentationDownloadState downloadState;
    private Date createDate;
    private Date lastUpdateDate;
    /**
     * The retry count is set from outside; nothing here increases it or puts a limit on it.
     */
    private int retries;
    private String filePath;
    private String mediaUrl;
    /**
     * Held as an int rather than a boolean, so any int value can be stored; it is 0 until set.
     */
    private int isModifiedOnServer;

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

    public QUPresentationDownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(QUPresentationDownloadState downloadState) {
        this.downloadState = downloadState;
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

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getIsModifiedOnServer() {
        return isModifiedOnServer;
    }

    public void setIsModifiedOnServer(int isModifiedOnServer) {
        this.isModifiedOnServer = isModifiedOnServer;
    }
}
