/*
 * Two workflow choices, SIMPLE and APPROVE, for the presentation model.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

public enum QUWorkflow {

    SIMPLE,
    APPROVE
}
