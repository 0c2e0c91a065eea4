/*
 * Two live event kinds, JOIN and LEAVE, each carrying its name as a string so that text can be
 * looked up case-insensitively.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live;

public enum QULiveEventType {
    JOIN("JOIN"),
    LEAVE("LEAVE");

    private String liveEventStateType;

    QULiveEventType(String value) {
        liveEventStateType = value;
    }


    public String getLiveEventType() {
        return liveEventStateType;
    }

    /**
     * Scans values() with equalsIgnoreCase, so "join" gives JOIN; a null or unmatched input such
     * as "exit" falls back to LEAVE.
     */
    public static QULiveEventType getLiveEventStateType(String liveEventStateType) {
        for (QULiveEventType value : QULiveEventType.values()) {
            if (value.getLiveEventType().equalsIgnoreCase(liveEventStateType)) {
                return value;
            }
        }
        return LEAVE;
    }
}
