/*
 * Lists the lifecycle states of a pre- or post-roll: draft, active or disabled.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

public enum QUPreOrPostRollState {
    DRAFT,
    ACTIVE,
    DISABLED
}
