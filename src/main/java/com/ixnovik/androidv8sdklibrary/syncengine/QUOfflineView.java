/*
 * Records one presentation view: what was watched and how much, when, on which device, OS and
 * browser, where, and by which delivery details. It is a mutable bean with one getter and setter
 * per field and no checks. Strings and the date start null and the int fields start at 0.
 */
package com.ixnovik.androidv8sdklibrary.syncengine;

import java.io.Serializable;
import java.util.Date;

/**
 * A row of OfflineViews: a view made offline, sent later as a view event.
 */
public class QUOfflineView implements Serializable {
    /**
     * The row id, which is 0 until assigned.
     */
    private int id;
    private String presentationGuid;
    /**
     * The portion viewed, as a whole number; no range is enforced, so any int can be stored.
     */
    private int percentage;
    private Date createDate;
    private String browserName;
    private String browserVersion;
    private String osVersion;
    private String deviceType;
    /**
     * Coordinates are kept as strings exactly as given, and are not parsed or checked as numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * The three delivery fields are free text, stored with no checks.
     */
    private String deliveryEndpoint;
    private String deliveryProtocol;
    private String deliveryMethod;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPresentationGuid() {
        return presentationGuid;
    }

    public void setPresentationGuid(String presentationGuid) {
        this.presentationGuid = presentationGuid;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public String getDeliveryEndpoint() {
        return deliveryEndpoint;
    }

    public void setDeliveryEndpoint(String deliveryEndpoint) {
        this.deliveryEndpoint = deliveryEndpoint;
    }

    public String getDeliveryProtocol() {
        return deliveryProtocol;
    }

    public void setDeliveryProtocol(String deliveryProtocol) {
        this.deliveryProtocol = deliveryProtocol;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }
}
