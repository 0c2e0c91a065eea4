/*
 * Enumerates five sync actions as plain constants, with no fields or lookup.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

/**
 * Represents sync actions
 */
public enum QUSyncAction {
    Add,
    Update,
    Delete,
    Withdraw,
    RePublish
}
