/*
 * Enumerates how a field's options are offered: disabled, fixed, or picked by the creator from a
 * subset or from anything.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

public enum QUOptionType {
    DISABLED, FIXED, CREATORS_CHOICE_OF_SUBSET, CREATORS_CHOICE_OF_ANY
}
