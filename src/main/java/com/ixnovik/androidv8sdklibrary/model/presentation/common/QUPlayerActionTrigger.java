/*
 * Lists what can trigger a player action: a time, load, a chapter, or a segment start.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

public enum QUPlayerActionTrigger {

    TIME,
    ON_LOAD,
    CHAPTER,
    ON_MAIN_CONTENT_BEGIN,
    ON_PRE_ROLL_BEGIN,
    ON_POST_ROLL_BEGIN,
    ON_ADVERT_BEGIN
}
