/*
 * Serializable parameters for one comment-reply update, naming the parent comment by GUID along
 * with a createdAfter long bound. QUCommentUpdatePostParams carries a list of these.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;

public class QUCommentReplyUpdatePostParams implements Serializable {

    private String parentGuid;
    /**
     * Defaults to 0 until set, as any unassigned long field does.
     */
    private long createdAfter;

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public long getCreatedAfter() {
        return createdAfter;
    }

    public void setCreatedAfter(long createdAfter) {
        this.createdAfter = createdAfter;
    }
}
