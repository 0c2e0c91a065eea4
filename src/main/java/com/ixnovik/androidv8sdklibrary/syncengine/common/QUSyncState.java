/*
 * Enumerates six sync states, from PENDING through PAUSED, as plain constants.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

public enum QUSyncState {
    PENDING,
    PROGRESS,
    COMPLETED,
    FAILED,
    DELETED,PAUSED;
}
