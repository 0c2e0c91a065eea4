/*
 * Outcome values, success or failure, that a notification carries.
 */
package com.ixnovik.androidv8sdklibrary.utils;

public enum QUNotificationResultEnum {
    SUCCESS,
    FAILED
}
