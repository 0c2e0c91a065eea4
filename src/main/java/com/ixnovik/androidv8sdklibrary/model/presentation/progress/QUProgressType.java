/*
 * Lists the kinds of processing step, each paired with a text label used for lookup.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.progress;

public enum  QUProgressType {
    PRE_PROCESS ("PreProcessing"),
    TRANSCODE ("Transcoding"),
    SLIDES ("Slides"),
    VIDEO ("Video"),
    THUMBNAIL("Thumbnail"),
    DOCUMENT("Document"),
    LINK("Link"),
    CAPTIONS("Captions"),
    CHAPTERS("Chapters"),
    PRESENTATION_METADATA("PresentationMetaData"),
    USER_GROUPS("UserGroups"),
    PRESENTATION("Presentation");

    private String progressType;

    QUProgressType(String progressType) {
        this.progressType = progressType;
    }

    public String getProgressType() {
        return progressType;
    }

    /**
     * Shares its name with the instance getter but takes a label; matching ignores case, so
     * "transcoding" gives TRANSCODE, while null or an unknown label falls back to PRE_PROCESS.
     */
    public static QUProgressType getProgressType(String progressType) {
        for (QUProgressType progressType1: QUProgressType.values()) {
            if(progressType1.getProgressType().equalsIgnoreCase(progressType)) {
                return progressType1;
            }
        }
        return PRE_PROCESS;
    }
}
