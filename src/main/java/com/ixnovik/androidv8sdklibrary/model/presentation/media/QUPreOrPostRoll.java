/*
 * Holds a roll item's guid, title and QUPreOrPostRollState. Unlike the asset classes, it defines
 * no equals, so two instances with the same guid are still distinct in sets and comparisons.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;

public class QUPreOrPostRoll implements Serializable {
    private String guid;
    private String title;
    private QUPreOrPostRollState state;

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

    public QUPreOrPostRollState getState() {
        return state;
    }

    public void setState(QUPreOrPostRollState state) {
        this.state = state;
    }
}
