/*
 * Serializable bean pairing a poll guid with its poll state; both fields start null and change
 * only through the setters, with no parsing or checks on either value.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate;

import com.ixnovik.androidv8sdklibrary.model.presentation.poll.QUPollState;

import java.io.Serializable;

public class QULiveStatePoll implements Serializable {


    private String pollguid;
    private QUPollState pollstate;

    public String getPollguid() {
        return pollguid;
    }

    public void setPollguid(String pollguid) {
        this.pollguid = pollguid;
    }

    public QUPollState getPollstate() {
        return pollstate;
    }

    public void setPollstate(QUPollState pollstate) {
        this.pollstate = pollstate;
    }
}
