/*
 * Carries a single boolean for disclaimer acceptance, false until set, and is Serializable so it
 * can be written whole.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUCheckDisclaimer implements Serializable {

    private boolean disclaimerAccepted;

    public boolean isDisclaimerAccepted() {
        return disclaimerAccepted;
    }

    public void setDisclaimerAccepted(boolean disclaimerAccepted) {
        this.disclaimerAccepted = disclaimerAccepted;
    }
}
