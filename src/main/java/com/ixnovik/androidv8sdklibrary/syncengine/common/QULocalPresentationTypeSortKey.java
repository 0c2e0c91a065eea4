package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * Represents presentation type sort keys
 */
public enum QULocalPresentationTypeSortKey {
    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for unknown names rather than
     * returning null.
     */
    GUID,
    LAST_UPDATE_TIME,
    USAGE_COUNT;
}
