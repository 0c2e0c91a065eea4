/*
 * Bundles paging, an ordered list of sort criteria and views-per-day options into one serializable
 * query object. All three fields are null until someone sets them.
 */
package com.ixnovik.androidv8sdklibrary.search;

import com.ixnovik.androidv8sdklibrary.reporting.QUViewsPerDayParams;

import java.io.Serializable;
import java.util.List;

/**
 * Represents the main data structure for querying api data.
 */
public class QUQueryParams implements Serializable {
    private QUPagingParams pagingParams;
    private List<QUSortParams> sortParams;
    private QUViewsPerDayParams viewsPerDayParams;

    public QUPagingParams getPagingParams() {
        return pagingParams;
    }

    public void setPagingParams(QUPagingParams pagingParams) {
        this.pagingParams = pagingParams;
    }

    public List<QUSortParams> getSortParams() {
        return sortParams;
    }

    public void setSortParams(List<QUSortParams> sortParams) {
        // Keeps the caller's list by reference, so later changes to that list show up in this
        // query.
        this.sortParams = sortParams;
    }

    public QUViewsPerDayParams getViewsPerDayParams() {
        return viewsPerDayParams;
    }

    public void setViewsPerDayParams(QUViewsPerDayParams viewsPerDayParams) {
        this.viewsPerDayParams = viewsPerDayParams;
    }
}
