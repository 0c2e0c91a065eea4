/*
 * Carries only the chosen options, without a poll guid, and is not Serializable.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

public class QUPollVoteData {
    private String[] selectedOptions;

    public String[] getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(String[] selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
