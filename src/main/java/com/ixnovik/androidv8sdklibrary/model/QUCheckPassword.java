/*
 * Carries a single boolean for password acceptance, false until set, and is Serializable so it can
 * be written whole.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUCheckPassword implements Serializable {

    private boolean passwordAccepted;

    public boolean isPasswordAccepted() {
        return passwordAccepted;
    }

    public void setPasswordAccepted(boolean passwordAccepted) {
        this.passwordAccepted = passwordAccepted;
    }
}
