/*
 * Holds one snapshot of a live presentation's state: an overall state value, the list of events
 * that go with it, and a reference time. It is a plain Serializable bean with getters and setters,
 * and its toString prints all three fields, showing each event through QULiveStateEvent's own
 * toString.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestate;

import com.ixnovik.androidv8sdklibrary.model.presentation.live.QULiveStateType;

import java.io.Serializable;
import java.util.List;

public class QULiveState implements Serializable {


    /**
     * Boxed so it can be null when no reference time is set; unboxing it to a long in that case
     * would throw.
     */
    private Long lastReferenceTime;
    private QULiveStateType state;
    private List<QULiveStateEvent> events;

    public Long getLastReferenceTime() {
        return lastReferenceTime;
    }

    public void setLastReferenceTime(Long lastReferenceTime) {
        this.lastReferenceTime = lastReferenceTime;
    }

    public QULiveStateType getState() {
        return state;
    }

    public void setState(QULiveStateType state) {
        this.state = state;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every holder of this
     * object.
     */
    public List<QULiveStateEvent> getEvents() {
        return events;
    }

    public void setEvents(List<QULiveStateEvent> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        return "QULiveState{" +
                "lastReferenceTime=" + lastReferenceTime +
                ", state=" + state +
                ", events=" + events +
                '}';
    }
}
