/*
 * Lists the kinds of event a live state update can carry, each paired with a string code equal to
 * its constant name, and maps incoming codes back to constants.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate;

/**
 * Different kind of live state events
 */
public enum QULiveEventStateType {
    STATE_CHANGE("STATE_CHANGE"),
    SLIDE_CHANGE("SLIDE_CHANGE"),
    POLL_STATE_CHANGE("POLL_STATE_CHANGE"),
    POLL_RESET("POLL_RESET"),
    NONE("NONE");

    /**
     * The initial value is always replaced by the constructor argument.
     */
    private String liveEventStateType = "NONE";

    QULiveEventStateType(String type) {
        liveEventStateType = type;
    }

    public String getLiveEventStateType() {
        return liveEventStateType;
    }

    /**
     * Scans values() in declaration order and compares case-insensitively, so "slide_change" gives
     * SLIDE_CHANGE; a null or unknown code never matches and falls through to NONE instead of
     * throwing.
     */
    public static QULiveEventStateType getLiveEventStateType(String val) {
        QULiveEventStateType[] stateEventTypes = QULiveEventStateType.values();
        for (QULiveEventStateType stateEventType : stateEventTypes) {
            if (stateEventType.getLiveEventStateType().equalsIgnoreCase(val)) {
                return stateEventType;
            }
        }

        return NONE;
    }
}
