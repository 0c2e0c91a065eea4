/*
 * Holds one metadata entry: its guid, title, QUMetaDataType and value. The value is always a
 * String whatever the type says, so a reader must parse numbers or dates itself. QURegistration
 * carries a list of these entries.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.metadata;

import java.io.Serializable;

public class QUMetaDataItem implements Serializable {
    private String guid;
    private String title;
    private QUMetaDataType type;
    private String value;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public QUMetaDataType getType() {
        return type;
    }

    public void setType(QUMetaDataType type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
