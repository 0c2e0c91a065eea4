/*
 * Extends a metadata item with a required flag and a list of QUMetaDataOption choices. required is
 * a primitive, so an unset item reads as not required, and options has no setter.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

import java.io.Serializable;
import java.util.List;

public class QUPresentationTypeMetaDataItem extends QUMetaDataItem implements Serializable {
    private boolean required;
    private List<QUMetaDataOption> options;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<QUMetaDataOption> getOptions() {
        return options;
    }
}
