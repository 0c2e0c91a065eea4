/*
 * Enumerates four sync setting keys as plain constants, with no fields.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

public enum QUSyncSettingKey {

    SYNC_PRESENTATION,
    SYNC_PRESENTATION_TYPE,
    SYNC_QUMULO_INTERVAL,
    SYNC_AUDIT;
}
