/*
 * Pairs each local presentation state with a display label and converts labels back to states.
 * getStateString returns the label stored by the constructor, and getPresentationState compares
 * the input case-insensitively against each value's label in declaration order.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * Represents the presentation DB state
 */
public enum QULocalPresentationState {
    NEW("New"),
    PRE_QUEUED("PreQueued"),
    PRE_PROCESS("PreProcess"),
    QUEUED("Queued"),
    PAUSED("Upload stopped"),
    FAILED("Failed"),
    DRAFT("Draft"),
    PUBLISHED("Published"),
    WITHDRAWN("Withdrawn"),
    DELETED("Deleted"),
    PROCESSING("Processing"),
    REVIEW("Review"),
    PENDING_PUBLICATION("Pending publication"),
    PENDING_APPROVAL("Pending approval"),
    PENDING_PRE_APPROVAL("Pending pre approval");

    private String presentationState;

    QULocalPresentationState(String presentationState) {
       this.presentationState = presentationState;
    }

    public String getStateString() {
        return this.presentationState;
    }

    public static QULocalPresentationState getPresentationState(String stateString) {

        for (QULocalPresentationState state: QULocalPresentationState.values()) {
            if (state.getStateString().equalsIgnoreCase(stateString)) {
                return state;
            }
        }

        // No match, including null input, yields DRAFT: "queued" gives QUEUED, but "Paused" gives
        // DRAFT because PAUSED's label is "Upload stopped".
        return QULocalPresentationState.DRAFT;
    }
}
