/*
 * Gives each pre-process status a fixed int code from 1 to 3, and maps codes back by scanning all
 * values.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * An enum of pre process status'
 */
public enum QUPreProcessStatus {
    QUEUED(1),
    RUNNING(2),
    COMPLETED(3);

    private final int value;

    QUPreProcessStatus(int value) {
        this.value = value;
    }

    public static QUPreProcessStatus fromInt(int value) {
        for (QUPreProcessStatus status : QUPreProcessStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        // Codes outside 1 to 3, such as 0, return null, so callers must check the result.
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
