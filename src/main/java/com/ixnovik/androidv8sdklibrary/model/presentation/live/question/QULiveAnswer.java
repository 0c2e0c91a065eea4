/*
 * Holds the text of one answer to a live question; it is null until set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.question;

import java.io.Serializable;

public class QULiveAnswer implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
