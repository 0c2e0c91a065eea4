/*
 * Describes one playback source by an id, a quality label and its url. Quality is a free string,
 * so sources cannot be ordered by it without parsing the text.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;

public class QUPlaybackSource implements Serializable {
    private String id;
    private String quality;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
