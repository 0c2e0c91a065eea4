/*
 * The states of a live event, each paired with its name string, plus a case-insensitive lookup
 * from text.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live;

public enum QULiveStateType {
    INACTIVE("INACTIVE"),
    PRE_EVENT("PRE_EVENT"),
    READY_FOR_LIVE("READY_FOR_LIVE"),
    LIVE_INITIALIZING("LIVE_INITIALIZING"),
    PREPARING_FOR_LIVE("PREPARING_FOR_LIVE"),
    LIVE("LIVE"),
    POST_EVENT("POST_EVENT"),
    PAUSED("PAUSED"),
    FINISHED("FINISHED");

    private String liveStateType;

    QULiveStateType(String value) {
        liveStateType = value;
    }


    public String getLiveStateType() {
        return liveStateType;
    }

    /**
     * Returns the first constant whose string matches the input ignoring case, so "live" gives
     * LIVE. A null or unknown input such as "ended" falls back to FINISHED, which means a bad
     * value cannot be told apart from a real finish.
     */
    public static QULiveStateType getLiveStateType(String liveStateType) {
        for (QULiveStateType value : QULiveStateType.values()) {
            if (value.getLiveStateType().equalsIgnoreCase(liveStateType)) {
                return value;
            }
        }
        return FINISHED;
    }
}
