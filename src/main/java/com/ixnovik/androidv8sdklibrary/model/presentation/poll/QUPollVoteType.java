/*
 * Lists single and multiple voting, each paired with a display label.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

public enum QUPollVoteType {
    SINGLE("Single"),MULTIPLE("Multiple");

    private String pollVoteType;

    QUPollVoteType(String pollVoteType) {
        this.pollVoteType = pollVoteType;
    }

    public String getPollVoteType() {
        return pollVoteType;
    }

    /**
     * Matches the label while ignoring case, so "multiple" gives MULTIPLE; null or unknown text
     * defaults to SINGLE.
     */
    public static QUPollVoteType getPollVoteTypeAction(String action) {
        for(QUPollVoteType pollVoteType : QUPollVoteType.values()) {
            if(pollVoteType.getPollVoteType().equalsIgnoreCase(action)){
                return pollVoteType;
            }
        }

        return QUPollVoteType.SINGLE;
    }
}
