/*
 * Serializable parameters for a comment update request. They hold createdAfter and modifiedAfter
 * bounds, a lastCachedReference, and a list of QUCommentReplyUpdatePostParams, one per reply
 * thread. The long fields start at 0 and the list at null until they are set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;
import java.util.List;

public class QUCommentUpdatePostParams implements Serializable {

    private long createdAfter;
    private long modifiedAfter;
    /**
     * Has the same name and type as the lastCachedReference field in QUCommentUpdateResponseDTO.
     */
    private long lastCachedReference;
    /**
     * setReplies stores the caller's list itself, so later changes to that list show up here.
     */
    private List<QUCommentReplyUpdatePostParams> replies;

    public long getCreatedAfter() {
        return createdAfter;
    }

    public void setCreatedAfter(long createdAfter) {
        this.createdAfter = createdAfter;
    }

    public long getModifiedAfter() {
        return modifiedAfter;
    }

    public void setModifiedAfter(long modifiedAfter) {
        this.modifiedAfter = modifiedAfter;
    }

    public long getLastCachedReference() {
        return lastCachedReference;
    }

    public void setLastCachedReference(long lastCachedReference) {
        this.lastCachedReference = lastCachedReference;
    }

    public List<QUCommentReplyUpdatePostParams> getReplies() {
        return replies;
    }

    public void setReplies(List<QUCommentReplyUpdatePostParams> replies) {
        this.replies = replies;
    }
}
