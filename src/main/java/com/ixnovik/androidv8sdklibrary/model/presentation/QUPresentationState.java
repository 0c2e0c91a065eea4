/*
 * Enumerates the values QUPresentation stores in its state field, in declaration order.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

// region public enums

public enum QUPresentationState {
    DEFAULT, REVISION, DRAFT, PENDING_PUBLICATION, PENDING_APPROVAL, PENDING_PRE_APPROVAL, REVIEW, PROCESSING, PUBLISHED, WITHDRAWN
}

// endregion
