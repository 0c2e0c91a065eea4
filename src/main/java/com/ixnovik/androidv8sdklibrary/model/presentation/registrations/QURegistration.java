/*
 * Holds a registrant's email with a list of QUMetaDataItem answers. The list is stored as given
 * and may be null. A QUPresentationTypeMetaDataItem can also go in the list, since it extends
 * QUMetaDataItem.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.registrations;

import com.ixnovik.androidv8sdklibrary.model.presentation.metadata.QUMetaDataItem;

import java.io.Serializable;
import java.util.List;

public class QURegistration implements Serializable {
    private String email;
    private List<QUMetaDataItem> metadata;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<QUMetaDataItem> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<QUMetaDataItem> metadata) {
        this.metadata = metadata;
    }
}
