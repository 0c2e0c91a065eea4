/*
 * Carries a question to post to a live event, along with the asker's name and email. It is not
 * Serializable, and nothing here checks that any field is set.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.question;

public class QULiveQuestionPostParams {
    private String name;
    private String email;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
