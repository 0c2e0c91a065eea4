/*
 * Describes one media item as a Serializable bean: a main url, a list of variants, a projection
 * string, and trim start and end values held as ints.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;
import java.util.List;

public class QUMedia implements Serializable {

    /**
     * Trim values are primitive ints that default to 0; no unit, range or order between start and
     * end is checked here.
     */
    private int trimEnd;
    private int trimStart;
    private String url;
    private List<QUVariant> variants;
    private String projection;

    public int getTrimEnd() {
        return trimEnd;
    }

    public void setTrimEnd(int trimEnd) {
        this.trimEnd = trimEnd;
    }

    public int getTrimStart() {
        return trimStart;
    }

    public void setTrimStart(int trimStart) {
        this.trimStart = trimStart;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<QUVariant> getVariants() {
        return variants;
    }

    public void setVariants(List<QUVariant> variants) {
        this.variants = variants;
    }

    public String getProjection() {
        return projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }
}
