/*
 * Holds the playback addresses for a live presentation: an HLS location kept as a plain string and
 * an RTMP address as a QURtmpAddress object; either is null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.playback;

import com.ixnovik.androidv8sdklibrary.model.presentation.QURtmpAddress;

import java.io.Serializable;

public class QUPlayback implements Serializable {


    private String hls;
    private QURtmpAddress rtmp;

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public QURtmpAddress getRtmp() {
        return rtmp;
    }

    public void setRtmp(QURtmpAddress rtmp) {
        this.rtmp = rtmp;
    }
}
