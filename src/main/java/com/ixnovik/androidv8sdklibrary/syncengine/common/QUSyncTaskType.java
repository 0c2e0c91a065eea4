/*
 * Separates sync tasks for presentations from those for playlists; no fields or behaviour.
 */
package com.ixnovik.androidv8sdklibrary.syncengine.common;

public enum QUSyncTaskType {
    Presentation,
    Playlists;
}
