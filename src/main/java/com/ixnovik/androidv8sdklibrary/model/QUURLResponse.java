/*
 * Holds one string, geolocateService, which is null until set; the class is Serializable so it can
 * be written whole.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QUURLResponse implements Serializable {

    private String geolocateService;

    public String getGeolocateService() {
        return geolocateService;
    }

    public void setGeolocateService(String geolocateService) {
        this.geolocateService = geolocateService;
    }
}
