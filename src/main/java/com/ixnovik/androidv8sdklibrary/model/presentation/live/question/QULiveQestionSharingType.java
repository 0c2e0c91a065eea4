/*
 * Lists whether a live question is shared publicly or kept private.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.question;

public enum QULiveQestionSharingType {
    PUBLIC,
    PRIVATE
}
