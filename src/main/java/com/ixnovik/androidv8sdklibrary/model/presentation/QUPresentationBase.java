/*
 * Holds the asset collections and the media object that every QUPresentation carries: caption
 * tracks, chapters, documents, links, slides and one QUMedia. Each getter returns the stored
 * reference and each setter assigns the given one without copying or null checks, so lists start
 * as null and callers share them. Implementing Serializable here is what makes subclasses
 * serializable too.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUCaptionTrack;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUChapter;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUSlide;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUMedia;

import java.io.Serializable;
import java.util.List;

// region public classes

public class QUPresentationBase implements Serializable {

    // region Properties

    private List<QUCaptionTrack> captionTracks;

    /**
     * Null until set, since no list is created by default; check before iterating.
     */
    public List<QUCaptionTrack> getCaptionTracks() {
        return captionTracks;
    }

    public void setCaptionTracks(List<QUCaptionTrack> captionTracks) {
        this.captionTracks = captionTracks;
    }

    private List<QUChapter> chapters;

    public List<QUChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<QUChapter> chapters) {
        this.chapters = chapters;
    }

    private List<QUDocument> documents;

    public List<QUDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<QUDocument> documents) {
        this.documents = documents;
    }

    private List<QULink> links;

    public List<QULink> getLinks() {
        return links;
    }

    public void setLinks(List<QULink> links) {
        this.links = links;
    }

    /**
     * The only single-object property here; every other one is a List.
     */
    private QUMedia media;

    public QUMedia getMedia() {
        return media;
    }

    public void setMedia(QUMedia media) {
        this.media = media;
    }

    private List<QUSlide> slides;

    public List<QUSlide> getSlides() {
        return slides;
    }

    public void setSlides(List<QUSlide> slides) {
        this.slides = slides;
    }

    // endregion
}

// endregion
