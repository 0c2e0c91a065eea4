/*
 * Adds an option's text and its vote count to QUPollOption; votes is an int that reads 0 when
 * unset.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import java.io.Serializable;

public class QUPollOptionVotesSummary extends QUPollOption implements Serializable {
    private String text;
    private int votes;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }
}
