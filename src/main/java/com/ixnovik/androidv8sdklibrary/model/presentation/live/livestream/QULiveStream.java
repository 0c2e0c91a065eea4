/*
 * Describes a live stream as a Serializable bean: whether it is live now, a free-text purpose
 * string, and a nested QULiveStreamSpecification carrying its id, type and name.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestream;

import java.io.Serializable;

public class QULiveStream implements Serializable {


    /**
     * Primitive, so it reads false until set rather than null.
     */
    private boolean currentlyLive;
    private String liveStreamPurpose;
    /**
     * Null until set; callers must check it before reading the specification's fields.
     */
    private QULiveStreamSpecification liveStreamSpecification;

    public boolean isCurrentlyLive() {
        return currentlyLive;
    }

    public void setCurrentlyLive(boolean currentlyLive) {
        this.currentlyLive = currentlyLive;
    }

    public String getLiveStreamPurpose() {
        return liveStreamPurpose;
    }

    public void setLiveStreamPurpose(String liveStreamPurpose) {
        this.liveStreamPurpose = liveStreamPurpose;
    }

    public QULiveStreamSpecification getLiveStreamSpecification() {
        return liveStreamSpecification;
    }

    public void setLiveStreamSpecification(QULiveStreamSpecification liveStreamSpecification) {
        this.liveStreamSpecification = liveStreamSpecification;
    }
}
