/*
 * Holds a feedback message with its text, the sender's name and email, a reporting id and a client
 * session id. All five are plain strings that stay null until set, and nothing here checks their
 * format, so an empty or malformed email is kept as given.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.feedback;

import java.io.Serializable;

public class QUFeedback implements Serializable {
    private String text;
    private String email;
    private String name;
    private String reportingId;
    private String clientSessionId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReportingId() {
        return reportingId;
    }

    public void setReportingId(String reportingId) {
        this.reportingId = reportingId;
    }

    public String getClientSessionId() {
        return clientSessionId;
    }

    public void setClientSessionId(String clientSessionId) {
        this.clientSessionId = clientSessionId;
    }
}
