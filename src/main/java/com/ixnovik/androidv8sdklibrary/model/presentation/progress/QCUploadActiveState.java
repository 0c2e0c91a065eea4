/*
 * Lists the upload display states, each paired with a text label that is used for lookup.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

public enum QCUploadActiveState {
    Inactive("Inactive"), Spinning ("Spinning"), ProgressBar("Progress Bar"),
    /**
     * Labels differ from constant names here: Paused carries "Upload stopped" and ProgressBar
     * carries "Progress Bar" with a space.
     */
    Paused ("Upload stopped"), Complete("Complete"), Error ("Error");

    private String uploadActiveState;

    QCUploadActiveState(String uploadActiveState) {
        this.uploadActiveState = uploadActiveState;
    }

    public String getUploadActiveState() {
        return uploadActiveState;
    }

    /**
     * Looks up by label, not by constant name, ignoring case: "upload stopped" gives Paused, but
     * "Paused" matches nothing, and like null it returns Inactive.
     */
    public static QCUploadActiveState getUploadActiveState(String state) {
        for (QCUploadActiveState state1: QCUploadActiveState.values()) {
            if(state1.getUploadActiveState().equalsIgnoreCase(state)) {
                return state1;
            }
        }
        return Inactive;
    }
}
