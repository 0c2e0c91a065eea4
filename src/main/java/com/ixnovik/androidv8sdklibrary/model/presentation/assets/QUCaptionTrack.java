/*
 * Adds a language code to the base asset's guid, url and title; equality still compares guid only.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

import java.io.Serializable;

public class QUCaptionTrack extends QUBaseAsset implements Serializable {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }
}
