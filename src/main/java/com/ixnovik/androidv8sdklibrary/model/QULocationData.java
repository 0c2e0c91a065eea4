/*
 * Holds a located place as a city, country and region codes, and a latitude and longitude. The
 * coordinates are kept as strings, not numbers, so they pass through unparsed.
 * QUViewEvent.populateWithLocationData copies only these two coordinates into a view event and
 * leaves the city and codes behind.
 */
package com.ixnovik.androidv8sdklibrary.model;

import java.io.Serializable;

public class QULocationData implements Serializable {
    private String city;
    private String countryCode;
    private String regionCode;
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
