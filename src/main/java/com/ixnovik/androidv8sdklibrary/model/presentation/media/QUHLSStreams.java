/*
 * Wraps a list of QUHLSDefault entries under the field name hls_default, which a serializer
 * mapping by field name uses as its key.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.media;

import java.io.Serializable;
import java.util.List;

public class QUHLSStreams implements Serializable {

    private List<QUHLSDefault> hls_default;

    public List<QUHLSDefault> getHls_default() {
        return hls_default;
    }

    public void setHls_default(List<QUHLSDefault> hls_default) {
        this.hls_default = hls_default;
    }
}
