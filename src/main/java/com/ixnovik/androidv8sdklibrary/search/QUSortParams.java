/*
 * Pairs one sort key with one direction. A query can hold a list of these, applied in list order.
 */
package com.ixnovik.androidv8sdklibrary.search;

import java.io.Serializable;

/**
 * Represents which key and order should be used for sorting.
 */
public class QUSortParams implements Serializable {
    /**
     * The only constructor overwrites these initial values, so passing null leaves a field null
     * rather than title or ascending.
     */
    private QUSortKey sortKey = QUSortKey.title;
    private QUSortOrder sortOrder = QUSortOrder.ascending;

    public QUSortParams(QUSortKey sortKey, QUSortOrder sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }

    public QUSortKey getSortKey() {
        return sortKey;
    }

    public void setSortKey(QUSortKey sortKey) {
        this.sortKey = sortKey;
    }

    public QUSortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(QUSortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
