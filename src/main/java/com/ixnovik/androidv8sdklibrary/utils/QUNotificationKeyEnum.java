/*
 * Keys that name the guid, result and message fields of a notification.
 */
package com.ixnovik.androidv8sdklibrary.utils;

public enum QUNotificationKeyEnum {
    GUID,
    RESULT,
    MESSAGE
}
