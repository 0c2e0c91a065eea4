/*
 * Names a presentation type by its guid alone; QUPresentationWrapper holds one as its type.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

public class QUPresentationTypeWrapper {
    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
