/*
 * Enumerates three asset states as plain constants, with no fields or behaviour.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

public enum QUAssetState {
    NEW,
    ATTACHED,
    DELETED;
}
