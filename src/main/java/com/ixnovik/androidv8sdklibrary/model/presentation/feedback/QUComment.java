/*
 * A top-level feedback comment: a QUReply that also holds its list of replies and a separate reply
 * count.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;
import java.util.List;

public class QUComment extends QUReply implements Serializable {

    private List<QUReply> replies;
    /**
     * Stored independently of replies, so it need not equal replies.size(); it is 0 when no count
     * has been set.
     */
    private int repliesCount;

    public QUComment() {

    }

    /**
     * Fills nine fields from the given reply's getters and leaves replies null and repliesCount 0;
     * a null reply throws NullPointerException at the first getter.
     */
    public QUComment(QUReply reply) {
        this.setGuid(reply.getGuid());
        this.setName(reply.getName());
        this.setEmail(reply.getEmail());
        this.setText(reply.getText());
        this.setCreated(reply.getCreated());
        this.setModified(reply.getModified());
        this.setDeleted(reply.getDeleted());
        this.setClientSessionId(reply.getClientSessionId());
        this.setParentId(reply.getParentId());
    }

    public List<QUReply> getReplies() {
        return replies;
    }

    public void setReplies(List<QUReply> replies) {
        this.replies = replies;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }
}
