/*
 * Holds the guid, url and title that every asset subclass in this package inherits, along with
 * this class's guid-based equality.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

import java.io.Serializable;

/**
 * Assets compare by guid, so an asset parsed from the server matches its local copy.
 */
public class QUBaseAsset implements Serializable {
    private String guid;
    private String url;
    private String title;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // A null guid equals nothing; the instanceof check lets assets of different subclasses
        // that share a guid be equal.
        return o instanceof QUBaseAsset && guid != null && guid.equals(((QUBaseAsset) o).guid);
    }

    @Override
    public int hashCode() {
        // A null guid hashes to 0, which keeps hashCode consistent with equals.
        return guid == null ? 0 : guid.hashCode();
    }
}
