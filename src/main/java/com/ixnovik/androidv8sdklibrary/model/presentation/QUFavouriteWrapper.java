/*
 * Carries only a favourite's guid, with no title, and is not Serializable.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation;

public class QUFavouriteWrapper {
    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
