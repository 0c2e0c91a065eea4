/*
 * Lists presentation layouts that pair media with metadata, slides or a table of contents.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

public enum QUTemplate {

    MEDIA_ONLY,
    MEDIA_AND_METADATA,
    MEDIA_AND_SLIDES,
    MDIA_AND_TOC,
    LARGE_MEDIA_AND_SLIDES,
    SWF,
}
