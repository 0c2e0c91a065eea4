package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

import java.io.Serializable;

public class QUPresentationTypeMetaDataItem extends QUMetaDataItem implements Serializable {
    private boolean required;

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
