/*
 * Holds a single url string and no other data; it is null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;

public class QUHLSDefault implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
