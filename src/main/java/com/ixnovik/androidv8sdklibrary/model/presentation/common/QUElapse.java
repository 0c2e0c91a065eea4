/*
 * Serializable holder for an elapsed-days setting: a day count, a three-valued QUBoolean mode and
 * a weekday-only flag, each read and written through getters and setters with no validation.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.common;

import java.io.Serializable;

public class QUElapse implements Serializable {

    private int daysElapsed;
    /**
     * Stays null until setMode is called, because no default is assigned.
     */
    private QUBoolean mode;
    private boolean weekDaysOnly;

    public int getDaysElapsed() {
        return daysElapsed;
    }

    public void setDaysElapsed(int daysElapsed) {
        this.daysElapsed = daysElapsed;
    }

    public QUBoolean getMode() {
        return mode;
    }

    public void setMode(QUBoolean mode) {
        this.mode = mode;
    }

    public boolean isWeekDaysOnly() {
        return weekDaysOnly;
    }

    public void setWeekDaysOnly(boolean weekDaysOnly) {
        this.weekDaysOnly = weekDaysOnly;
    }

}
