/*
 * Holds a live event's type as a free string, not an enum, and its start as a Date that is stored
 * and returned as given.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live;

import java.io.Serializable;
import java.util.Date;

public class QULiveEvent implements Serializable {
    private String type;
    private Date start;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }
}
