package com.ixnovik.androidv8sdklibrary.model.presentation.live.question;

/**
 * Lists the two states a live question can carry, ARCHIVE and PRESENTER.
 */
public enum QULiveQuestionState {
    ARCHIVE,
    PRESENTER
}
