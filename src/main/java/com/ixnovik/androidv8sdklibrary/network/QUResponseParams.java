/*
 * Serializable value holder with no logic: a redirect location string, an int record count and
 * three long values, each exposed through a plain getter and setter that store and return the
 * value unchanged.
 */
package com.ixnovik.androidv8sdklibrary.network;

import java.io.Serializable;

public class QUResponseParams implements Serializable {
    /**
     * Null until set, while the int and long fields below default to 0, so an unset count or time
     * reads as zero rather than as missing.
     */
    private String redirectUrlLocation;
    private int totalRecords;
    private long lastReferenceTime;
    private long timestamp;
    private long lastCachedReference;

    public String getRedirectUrlLocation() {
        return redirectUrlLocation;
    }

    public void setRedirectUrlLocation(String redirectUrlLocation) {
        this.redirectUrlLocation = redirectUrlLocation;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public long getLastReferenceTime() {
        return lastReferenceTime;
    }

    public void setLastReferenceTime(long lastReferenceTime) {
        this.lastReferenceTime = lastReferenceTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLastCachedReference() {
        return lastCachedReference;
    }

    public void setLastCachedReference(long lastCachedReference) {
        this.lastCachedReference = lastCachedReference;
    }

}
