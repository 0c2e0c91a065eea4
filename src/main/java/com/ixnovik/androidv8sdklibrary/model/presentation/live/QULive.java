/*
 * Serializable state of a live presentation. It records start and end dates, a QULiveStateType, a
 * width and height, audio-only and event-managed flags, a source string, arrays of QULiveEvent and
 * QULiveStream, and a QUPlayback. Accessors store and return references as they are, so Date
 * objects and arrays are shared with callers, and changing them changes this object.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live;

import com.ixnovik.androidv8sdklibrary.model.presentation.live.livestream.QULiveStream;
import com.ixnovik.androidv8sdklibrary.model.presentation.live.playback.QUPlayback;

import java.io.Serializable;
import java.util.Date;

public class QULive implements Serializable {

    private boolean audioOnly;
    /**
     * A mutable java.util.Date held by reference; nothing here requires end to come after start.
     */
    private Date end;
    private boolean eventBeingManaged;
    /**
     * Null until set, not an empty array, so iterating without a null check can throw.
     */
    private QULiveEvent[] events;
    /**
     * Height and width both default to 0 and accept any int, including negatives.
     */
    private int height;
    private String liveSource;
    private QULiveStream[] liveStreams;
    private QUPlayback playback;
    private Date start;
    /**
     * Null until set. QULiveStateType.getLiveStateType maps unknown strings to FINISHED, but this
     * setter takes the enum directly and does no mapping.
     */
    private QULiveStateType state;
    private int width;

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public boolean isEventBeingManaged() {
        return eventBeingManaged;
    }

    public void setEventBeingManaged(boolean eventBeingManaged) {
        this.eventBeingManaged = eventBeingManaged;
    }

    public QULiveEvent[] getEvents() {
        return events;
    }

    public void setEvents(QULiveEvent[] events) {
        this.events = events;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLiveSource() {
        return liveSource;
    }

    public void setLiveSource(String liveSource) {
        this.liveSource = liveSource;
    }

    public QULiveStream[] getLiveStreams() {
        return liveStreams;
    }

    public void setLiveStreams(QULiveStream[] liveStreams) {
        this.liveStreams = liveStreams;
    }

    public QUPlayback getPlayback() {
        return playback;
    }

    public void setPlayback(QUPlayback playback) {
        this.playback = playback;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public QULiveStateType getState() {
        return state;
    }

    public void setState(QULiveStateType state) {
        this.state = state;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
