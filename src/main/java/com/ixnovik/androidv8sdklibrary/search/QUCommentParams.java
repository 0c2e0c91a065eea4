/*
 * Carries the options for fetching comments. By default it asks for 20 items per page with
 * createdBefore set to -1, and callers override both through the setters.
 */
package com.ixnovik.androidv8sdklibrary.search;

import java.io.Serializable;

/**
 * Represents the data structure for retrieving comments data.
 */
public class QUCommentParams implements Serializable {
    private int pageSize = 20;
    private long createdBefore = -1;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getCreatedBefore() {
        return createdBefore;
    }

    public void setCreatedBefore(long createdBefore) {
        this.createdBefore = createdBefore;
    }
}
