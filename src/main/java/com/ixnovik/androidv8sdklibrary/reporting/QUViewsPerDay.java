/*
 * Holds view counts in a map of boxed Integers, so looking up a missing day returns null, not 0.
 */
package com.ixnovik.androidv8sdklibrary.reporting;

import java.io.Serializable;
import java.util.Map;

/**
 * Views of a presentation, keyed by day.
 */
public class QUViewsPerDay implements Serializable {
    private Map<String, Integer> views;

    public Map<String, Integer> getViews() {
        return views;
    }

    public void setViews(Map<String, Integer> views) {
        this.views = views;
    }
}
