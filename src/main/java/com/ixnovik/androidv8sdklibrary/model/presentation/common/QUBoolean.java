/*
 * A three-valued flag, FALSE, TRUE or OPTIONAL, that QUElapse uses as its mode.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

public enum QUBoolean {

    FALSE,
    TRUE,
    OPTIONAL
}
