/*
 * Holds one reply with its author, text, timestamps, deleted flag and client session. It points up
 * to its parent through parentId and keeps no list of child replies, so the link between replies
 * runs only from child to parent.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;

public class QUReply implements Serializable {
    private String guid;
    private String name;
    private String email;
    private String text;
    /**
     * created and modified are primitive longs, so they read 0 when never set rather than null.
     */
    private long created;
    private long modified;
    /**
     * deleted is a Boolean object, so it has three states: null when never set, true, or false.
     */
    private Boolean deleted;
    private String clientSessionId;
    private String parentId;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
