/*
 * Holds overall progress as a percentage, an array of per-job entries and a state enum, each
 * exposed through getters and setters that do no range checks.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

import java.io.Serializable;

public class QUProgress implements Serializable {
    private int percentageProgress;
    /**
     * Public as well as reachable through its getter and setter; the array is stored and returned
     * as the same instance, not copied.
     */
    public QUProgressPerJob[] progressPerJob;
    private QUProgressState state;

    public int getPercentageProgress() {
        return percentageProgress;
    }

    public void setPercentageProgress(int percentageProgress) {
        this.percentageProgress = percentageProgress;
    }

    public QUProgressState getState() {
        return state;
    }

    public void setState(QUProgressState state) {
        this.state = state;
    }

    public QUProgressPerJob[] getProgressPerJob() {
        return progressPerJob;
    }

    public void setProgressPerJob(QUProgressPerJob[] progressPerJob) {
        this.progressPerJob = progressPerJob;
    }
}
