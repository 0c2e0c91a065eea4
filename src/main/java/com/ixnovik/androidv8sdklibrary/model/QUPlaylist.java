/*
 * Describes a playlist by guid and title plus a matchAll flag that starts false; accessors store
 * and return each value unchanged, and the class is Serializable.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUPlaylist implements Serializable {

    private String guid;
    private boolean matchAll = false;
    private String title;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isMatchAll() {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
