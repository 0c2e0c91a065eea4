/*
 * Holds a favourite's guid and title, both null until set; QUFavouriteWrapper carries the guid
 * alone.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

import java.io.Serializable;

public class QUFavouriteDTO implements Serializable {
    private String guid;
    private String title;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
