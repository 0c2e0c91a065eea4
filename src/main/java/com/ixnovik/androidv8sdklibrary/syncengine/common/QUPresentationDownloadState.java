/*
 * Pairs each download state with a display label and parses labels back by a case-insensitive scan
 * over all values in declaration order; getStateString returns the label stored by the
 * constructor.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * An enum of presentation download state
 */
public enum QUPresentationDownloadState {
    RUNNING("Running"),
    QUEUED("Queued"),
    PAUSED("Upload stopped"),
    FAILED("Failed"),
    DOWNLOADED("Downloaded"),
    DELETED("Deleted");

    private String presentationState;

    QUPresentationDownloadState(String presentationState) {
        this.presentationState = presentationState;
    }

    public String getStateString() {
        return this.presentationState;
    }

    public static QUPresentationDownloadState getPresentationState(String stateString) {

        for (QUPresentationDownloadState state: QUPresentationDownloadState.values()) {
            if (state.getStateString().equalsIgnoreCase(stateString)) {
                return state;
            }
        }

        // Unmatched or null labels fall back to QUEUED; "Paused" also lands here, because PAUSED's
        // label is "Upload stopped".
        return QUPresentationDownloadState.QUEUED;
    }
}
