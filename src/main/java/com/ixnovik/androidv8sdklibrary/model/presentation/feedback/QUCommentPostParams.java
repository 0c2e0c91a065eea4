/*
 * Carries the text of a comment to post; unlike the feedback models it is not Serializable.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

public class QUCommentPostParams {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
