/*
 * Adds a separate id string to the base asset; equality still uses guid, not id.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

import java.io.Serializable;

public class QUThumbnail extends QUBaseAsset implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
