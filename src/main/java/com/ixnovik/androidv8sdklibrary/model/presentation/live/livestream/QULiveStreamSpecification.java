/*
 * Serializable bean naming a live stream's specification by numeric id, a type string and a
 * display name, with no checks on any value.
 */
package com.ixnovik.androidv8sdklibrary.model.presentation.live.livestream;

import java.io.Serializable;

public class QULiveStreamSpecification implements Serializable {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String liveStreamType;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveStreamType() {
        return liveStreamType;
    }

    public void setLiveStreamType(String liveStreamType) {
        this.liveStreamType = liveStreamType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
