/*
 * Carries a poll's state and guid as a serializable pair, with a toString that lists both. Gson
 * maps the state from the JSON key pollstate, while the guid keeps its field name pollguid as its
 * key.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.poll;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QUPollData implements Serializable {

    /**
     * Without this annotation Gson would look for the key state instead of pollstate.
     */
    @SerializedName("pollstate")
    private QUPollState state;
    private String pollguid;

    public QUPollState getState() {
        return state;
    }

    public void setState(QUPollState state) {
        this.state = state;
    }

    public String getPollguid() {
        return pollguid;
    }

    public void setPollguid(String pollguid) {
        this.pollguid = pollguid;
    }

    @Override
    public String toString() {
        return "QUPollData{" +
                "state=" + state +
                ", pollguid='" + pollguid + '\'' +
                '}';
    }
}
