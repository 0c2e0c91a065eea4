/*
 * Carries a single boolean for registration acceptance, false until set, and is Serializable so it
 * can be written whole.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUCheckRegistration implements Serializable {

    private boolean registrationAccepted;

    public boolean isRegistrationAccepted() {
        return registrationAccepted;
    }

    public void setRegistrationAccepted(boolean registrationAccepted) {
        this.registrationAccepted = registrationAccepted;
    }
}
