/*
 * Records one job's progress as a percentage, a state string and a variant of type QUJobVariant,
 * all through unchecked getters and setters.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

import java.io.Serializable;

public class QUProgressPerJob implements Serializable{
    private int percentageProgress;
    /**
     * Plain text, not QUProgressState, so any value is kept as given and nothing here converts it
     * to that enum.
     */
    private String state;
    private QUJobVariant variant;


    public int getPercentageProgress() {
        return percentageProgress;
    }

    public void setPercentageProgress(int percentageProgress) {
        this.percentageProgress = percentageProgress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public QUJobVariant getVariant() {
        return variant;
    }

    public void setVariant(QUJobVariant variant) {
        this.variant = variant;
    }

}
