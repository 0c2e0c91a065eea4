/*
 * Holds the settings used to reach a media server: its address and three application names, one
 * each for live input, on-demand playback and on-demand recording. All four are plain strings that
 * are null until set, and the class only stores and returns them.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;

public class QUMediaServerProperties implements Serializable {


    /**
     * Stored as given; no format is parsed or checked when it is set or read.
     */
    private String address;
    private String liveInputApplicationName;
    private String vodPlaybackApplicationName;
    private String vodRecordApplicationName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLiveInputApplicationName() {
        return liveInputApplicationName;
    }

    public void setLiveInputApplicationName(String liveInputApplicationName) {
        this.liveInputApplicationName = liveInputApplicationName;
    }

    public String getVodPlaybackApplicationName() {
        return vodPlaybackApplicationName;
    }

    public void setVodPlaybackApplicationName(String vodPlaybackApplicationName) {
        this.vodPlaybackApplicationName = vodPlaybackApplicationName;
    }

    public String getVodRecordApplicationName() {
        return vodRecordApplicationName;
    }

    public void setVodRecordApplicationName(String vodRecordApplicationName) {
        this.vodRecordApplicationName = vodRecordApplicationName;
    }
}
