/*
 * Enumerates asset kinds, where ALL sits alongside five specific kinds.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

public enum QUAssetType {
    ALL,
    VIDEO,
    THUMBNAIL,
    DOCUMENT,
    SLIDES,
    CAPTIONS;
}
