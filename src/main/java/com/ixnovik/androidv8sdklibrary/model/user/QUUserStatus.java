/*
 * Enumerates account statuses: bot, active, suspended, or needing a password change.
 */
package com.ixnovik.androidv8sdklibrary.model.user;

public enum QUUserStatus {
    BOT,
    ACTIVE,
    SUSPENDED,
    CHANGE_PASSWORD
}
