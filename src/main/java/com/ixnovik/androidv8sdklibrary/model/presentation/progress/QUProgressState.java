/*
 * Enumerates job progress states, from queued and picked through running to completed, paused,
 * failed, connection lost or not running.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

public enum QUProgressState {
    QUEUED,
    PICKED,
    RUNNING,
    COMPLETED,
    PAUSED,
    FAILED,
    CONNECTION_LOST,
    NOT_RUNNING
}
