/*
 * Links a chapter asset to one QUSlide; equality ignores the slide and compares guid only.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.assets;

import java.io.Serializable;

public class QUChapter extends QUBaseAsset implements Serializable {
    private QUSlide slide;

    public QUSlide getSlide() {
        return slide;
    }

    public void setSlide(QUSlide slide) {
        this.slide = slide;
    }
}
