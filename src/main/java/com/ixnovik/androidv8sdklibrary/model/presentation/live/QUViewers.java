/*
 * Serializable wrapper for a viewer count held as a boxed Long, which may be null.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live;

import java.io.Serializable;

public class QUViewers implements Serializable {

    private Long viewers;

    public Long getViewers() {
        return viewers;
    }

    public void setViewers(Long viewers) {
        this.viewers = viewers;
    }
}
