/*
 * Holds the start and end of a date range as two Dates; nothing here checks that either is set or
 * that start comes before end.
 */
package com.ixnovik.androidv8sdklibrary.reporting;

import java.io.Serializable;
import java.util.Date;

public class QUViewsPerDayParams implements Serializable {
    private Date startDate;
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
