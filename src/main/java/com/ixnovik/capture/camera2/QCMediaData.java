/*
 * Holds a media file path and a duration in a Serializable object; the one-argument constructor
 * leaves the duration at 0.
 */
package com.ixnovik.capture.camera2;

import java.io.Serializable;

/**
 * A picked media file and its duration in milliseconds.
 */
public class QCMediaData implements Serializable {
    private String filePath;
    private long duration;

    public QCMediaData(String filePath) {
        this.filePath = filePath;
    }

    public QCMediaData(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }
}
