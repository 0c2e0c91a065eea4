/*
 * Lists the poll states, each labelled with its own constant name.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

public enum QUPollState {
    OPEN("OPEN"), SHOW_RESULTS ("SHOW_RESULTS"), CLOSED("CLOSED");

    private String pollState;

    QUPollState(String pollState) {
        this.pollState = pollState;
    }

    public String getPollState() {
        return pollState;
    }
    /**
     * Matches the label while ignoring case, so "show_results" gives SHOW_RESULTS; null or
     * unmatched text yields CLOSED rather than throwing.
     */
    public static QUPollState getPollStateAction(String action) {
        for(QUPollState pollState : QUPollState.values()) {
            if(pollState.getPollState().equalsIgnoreCase(action)){
                return pollState;
            }
        }
        return QUPollState.CLOSED;
    }
}
