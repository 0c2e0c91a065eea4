/*
 * Lists the two chart styles for poll results, each paired with a display label used for lookup.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

public enum QUPollResultType {
    PIE ("Pie"), BAR ("Bar");

    private String pollResultType;

    QUPollResultType(String pollResultType) {
        this.pollResultType = pollResultType;
    }

    public String getPollResultType() {
        return pollResultType;
    }

    /**
     * Matches the label while ignoring case, so "bar" or "BAR" gives BAR; null or any unknown text
     * falls back to PIE.
     */
    public static QUPollResultType getPollResultTypeAction(String action) {
        for(QUPollResultType pollResultType : QUPollResultType.values()) {
            if(pollResultType.getPollResultType().equalsIgnoreCase(action)){
                return pollResultType;
            }
        }

        return QUPollResultType.PIE;
    }
}
