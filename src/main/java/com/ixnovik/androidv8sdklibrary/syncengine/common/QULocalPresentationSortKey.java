package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * Represents local presentation sort keys
 */
public enum QULocalPresentationSortKey {
    /**
     * valueOf needs the exact upper-case name: "CREATE_DATE" works, "create_date" throws.
     */
    CREATE_DATE,
    LAST_UPDATE_DATE;
}
