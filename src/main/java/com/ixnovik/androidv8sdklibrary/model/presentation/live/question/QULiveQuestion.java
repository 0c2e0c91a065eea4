/*
 * Models one audience question in a live session as a Serializable bean, holding the asker's name
 * and email, the question text, an optional answer, its states, the user who last modified it, its
 * sharing mode and an order key.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.question;

import com.google.gson.annotations.SerializedName;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;

import java.io.Serializable;

public class QULiveQuestion implements Serializable {


    /**
     * created and modified are primitive longs, so values never set read as 0.
     */
    private long created;
    private long modified;
    /**
     * Gson reads and writes this field under the JSON key "guid", so renaming the Java field keeps
     * the wire format.
     */
    @SerializedName("guid")
    private String questionGuid;
    private String name;
    private String email;
    /**
     * Primitive int that reads 0 when unset; this class stores it but does no sorting itself.
     */
    private int orderKey;
    private String text;
    private QULiveAnswer answer;
    /**
     * An array, so a question may carry several states at once, or none; it is null until set.
     */
    private QULiveQuestionState[] states;
    private QUUser modifiedBy;
    private QULiveQestionSharingType sharing;

    public String getQuestionGuid() {
        return questionGuid;
    }

    public void setQuestionGuid(String questionGuid) {
        this.questionGuid = questionGuid;
    }

    public int getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(int orderKey) {
        this.orderKey = orderKey;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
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

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public QULiveQestionSharingType getSharing() {
        return sharing;
    }

    public void setSharing(QULiveQestionSharingType sharing) {
        this.sharing = sharing;
    }

    public QUUser getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(QUUser modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public QULiveAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(QULiveAnswer answer) {
        this.answer = answer;
    }

    public QULiveQuestionState[] getStates() {
        return states;
    }

    public void setStates(QULiveQuestionState[] states) {
        this.states = states;
    }
}
