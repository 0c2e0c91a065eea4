package com.ixnovik.androidv8sdklibrary.utils;

/**
 * Date units.
 */
public enum QUDateEnum {
    SECONDS(0), // seconds
    MINUTES(1), // minutes
    HOURS(2), // hours
    DAYS(3);

    /**
     * The int argument is not stored, so each constant carries only its name and ordinal.
     */
    private QUDateEnum(int value) {
    }
}
