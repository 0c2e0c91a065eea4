package com.ixnovik.androidv8sdklibrary.model;

// region public enums

public enum QUFolderAccess {
    /**
     * Declaration order fixes ordinal(), and renaming a constant changes name().
     */
    SHARED, PERSONAL
}

// endregion
