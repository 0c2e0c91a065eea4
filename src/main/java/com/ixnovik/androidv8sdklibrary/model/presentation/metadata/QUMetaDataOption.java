package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

import java.io.Serializable;

/**
 * One choice of a select metadata item.
 */
public class QUMetaDataOption implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
