/*
 * Enumerates the kinds of metadata field, from select lists and tags to text, numbers, dates and
 * flags.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

public enum QUMetaDataType {
    SELECT, MULTI_SELECT, TAGS, TEXT, LARGE_TEXT, NUMBER, DATE, EMAIL, BOOLEAN, DATE_TIME
}
