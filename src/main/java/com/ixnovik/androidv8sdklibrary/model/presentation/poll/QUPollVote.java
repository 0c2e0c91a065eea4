/*
 * Names a poll by its guid together with the options chosen in it. The array is stored and
 * returned as given, not copied, so a caller's later change to it shows in the vote.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import java.io.Serializable;

public class QUPollVote implements Serializable {
    private String pollGuid;
    private String[] selectedOptions;

    public String getPollGuid() {
        return pollGuid;
    }

    public void setPollGuid(String pollGuid) {
        this.pollGuid = pollGuid;
    }

    public String[] getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(String[] selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
