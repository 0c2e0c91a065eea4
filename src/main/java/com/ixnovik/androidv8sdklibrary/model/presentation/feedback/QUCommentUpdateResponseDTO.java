/*
 * Serializable response for a comment update, holding arrays of QUComment and QUReply objects plus
 * the longs lastReference and lastCachedReference. Arrays are stored and returned as the same
 * objects, so callers share them. Both arrays stay null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;

public class QUCommentUpdateResponseDTO implements Serializable {

    private QUComment[] comments;
    private QUReply[] replies;
    private long lastReference;
    private long lastCachedReference;

    public QUComment[] getComments() {
        return this.comments;
    }

    public void setComments(QUComment[] value) {
        this.comments = value;
    }

    public QUReply[] getReplies() {
        return this.replies;
    }

    public void setReplies(QUReply[] value) {
        this.replies = value;
    }

    public long getLastReference() {
        return this.lastReference;
    }

    public void setLastReference(long value) {
        this.lastReference = value;
    }

    public long getLastCachedReference() {
        return this.lastCachedReference;
    }

    public void setLastCachedReference(long value) {
        this.lastCachedReference = value;
    }
}
