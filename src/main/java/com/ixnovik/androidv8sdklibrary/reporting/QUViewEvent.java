/*
 * Collects one view report. Browser name, browser version and device type are fixed by the
 * constructor and have no setters; the other fields start null and are filled one by one, with the
 * position copied from a QULocationData. Every value is a string, including percentage, the
 * coordinates and the view date, and no field is checked or formatted here.
 */
package com.ixnovik.androidv8sdklibrary.reporting;

import com.ixnovik.androidv8sdklibrary.model.QULocationData;

/**
 * <h1>QUViewEvent</h1>
 * One view of a presentation, sent as the body of a viewevents request.
 */
public class QUViewEvent {
    private String browserName;
    private String browserVersion;
    private String deviceType;
    private String osVersion;
    private String percentage;
    /**
     * nonce and viewDate have setters but no getters, so code holding a QUViewEvent can write them
     * but not read them back.
     */
    private String nonce;
    private String deliveryProtocol;
    private String deliveryEndpoint;
    private String deliveryMethod;
    private String viewDate;
    private String latitude;
    private String longitude;

    public QUViewEvent(String browserName, String browserVersion, String deviceType) {
        this.browserName = browserName;
        this.browserVersion = browserVersion;
        this.deviceType = deviceType;
    }

    /**
     * Takes the position of the viewer from the located data.
     */
    public void populateWithLocationData(QULocationData locationData) {
        // locationData must not be null; only the two coordinates are copied, and a null
        // coordinate there clears any value set before.
        this.latitude = locationData.getLatitude();
        this.longitude = locationData.getLongitude();
    }

    public String getBrowserName() {
        return browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getDeliveryProtocol() {
        return deliveryProtocol;
    }

    public void setDeliveryProtocol(String deliveryProtocol) {
        this.deliveryProtocol = deliveryProtocol;
    }

    public String getDeliveryEndpoint() {
        return deliveryEndpoint;
    }

    public void setDeliveryEndpoint(String deliveryEndpoint) {
        this.deliveryEndpoint = deliveryEndpoint;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
