/*
 * Holds one heartbeat's worth of playback metrics together with device, app and location details,
 * in a Serializable form whose level fields carry Gson names. The constructor takes a snapshot of
 * the cached location, the OS and app versions, the current UTC second and a reduced time offset.
 * After that, each update call replaces the latest network and HLS figures and appends one
 * viewed-second entry. isComplete turns true once HEARTBEAT_INTERVAL_SECONDS entries have piled
 * up. The interval constant does two jobs: it is the completeness threshold and the modulus for
 * timeOffset.
 */
package com.ixnovik.androidv8sdklibrary.reporting;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ixnovik.androidv8sdklibrary.managers.QULocationManager;
import com.ixnovik.androidv8sdklibrary.model.QULocationData;
import com.ixnovik.androidv8sdklibrary.utils.QUContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the data structure that's sent as a heartbeat.
 */
public class QUHeartbeat implements Serializable {
    public static final String STATUS_VIEWING = "V";
    public static final String STATUS_PAUSED = "P";
    public static final String STATUS_NONE = "N";
    /**
     * This value is used as the number of viewedSeconds entries that makes isComplete true, and as
     * the modulus applied to timeOffset in the constructor.
     */
    public static final int HEARTBEAT_INTERVAL_SECONDS = 10;

    /**
     * These boxed metrics stay null until the first update or setter call. Each update overwrites
     * them with the newest values rather than adding them up.
     */
    private Long bandwidth;
    private Long bitrate;
    private Double bufferingTime;
    private String city;
    private String countryCode;
    private String regionCode;
    private String latitude;
    private String longitude;
    /**
     * Both delivery fields start as "CDN". The constructor leaves them alone, so only the setters
     * can change them.
     */
    private String deliveryEndpoint = "CDN";
    private String deliveryMethod = "CDN";
    private String deliveryProtocol;
    private String deviceType;
    private Long downloadedBytes;
    /**
     * Each update call appends exactly one entry, whether it is a duplicate or null. The list size
     * alone decides isComplete.
     */
    private ArrayList<String> viewedSeconds = new ArrayList<>();
    private long timeOffset;
    private String osName;
    private String osVersion;
    private String browserName;
    private String browserVersion;
    /**
     * This holds whole seconds since the epoch, not milliseconds.
     */
    private Long utcTime;
    private String presentationGuid;
    private String viewSessionGuid;

    /**
     * Gson writes this field under the JSON name "level" instead of the field name.
     */
    @SerializedName("level")
    private Integer hlsLevel;

    /**
     * Total levels in HLS render
     */
    @SerializedName("numberOfLevels")
    private Integer numberOfHlsLevels;

    /**
     * Reads the cached location once, so later cache changes do not reach a heartbeat that already
     * exists.
     */
    public QUHeartbeat(Context context, String deliveryProtocol, String deviceType, String appName, long timeOffset) {
        // Try and use cached location data
        QULocationData locationData = QULocationManager
                .getInstance(context)
                .getCachedLocationData();
        // If nothing is cached, city, countryCode, regionCode, latitude and longitude all stay
        // null.
        if(locationData != null) {
            // Cached location data was found
            this.city = locationData.getCity();
            this.countryCode = locationData.getCountryCode();
            this.regionCode = locationData.getRegionCode();
            this.latitude = locationData.getLatitude();
            this.longitude = locationData.getLongitude();
        }

        this.deliveryProtocol = deliveryProtocol;
        this.deviceType = deviceType;
        this.osName = "Android";
        // This is the device OS release string reported by the Android platform.
        this.osVersion = Build.VERSION.RELEASE;
        this.browserName = appName;
        this.browserVersion = QUContextUtils.getAppVersion(context);
        // Integer division truncates, so 12345678 ms becomes 12345 s.
        this.utcTime = System.currentTimeMillis() / 1000L;
        // Java's remainder keeps the sign of the input. For example, 23 becomes 3 and -23 becomes
        // -3, so the stored value lies between -9 and 9.
        this.timeOffset = timeOffset % HEARTBEAT_INTERVAL_SECONDS;
    }

    /**
     * The int arguments are autoboxed into the Integer fields. Every call grows viewedSeconds by
     * one, so ten calls make isComplete true.
     */
    public void update(Long bandwidth, Long bitrate, Double bufferingTime, Long downloadedBytes, String viewedSecond,
                       int hlsLevel, int numberOfHlsLevels) {
        this.bandwidth = bandwidth;
        this.bitrate = bitrate;
        this.bufferingTime = bufferingTime;
        this.downloadedBytes = downloadedBytes;
        this.viewedSeconds.add(viewedSecond);
        this.hlsLevel = hlsLevel;
        this.numberOfHlsLevels = numberOfHlsLevels;
    }

    public Long getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public Long getBitrate() {
        return bitrate;
    }

    public void setBitrate(Long bitrate) {
        this.bitrate = bitrate;
    }

    public Double getBufferingTime() {
        return bufferingTime;
    }

    public void setBufferingTime(Double bufferingTime) {
        this.bufferingTime = bufferingTime;
    }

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

    public String getDeliveryProtocol() {
        return deliveryProtocol;
    }

    public void setDeliveryProtocol(String deliveryProtocol) {
        this.deliveryProtocol = deliveryProtocol;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(Long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this heartbeat and its
     * isComplete result.
     */
    public ArrayList<String> getViewedSeconds() {
        return viewedSeconds;
    }

    public void setViewedSeconds(List<String> viewedSeconds) {
        // Copies the argument, so later changes to the caller's list do not show here. A null
        // argument throws NullPointerException.
        this.viewedSeconds = new ArrayList<String>(viewedSeconds);
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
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

    public Long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(Long utcTime) {
        this.utcTime = utcTime;
    }

    /**
     * Uses >= rather than ==, so the heartbeat stays complete if more than ten entries are added.
     * For example, it becomes true after the tenth update.
     */
    public boolean isComplete() {
        return viewedSeconds.size() >= HEARTBEAT_INTERVAL_SECONDS;
    }

    public String getPresentationGuid() {
        return presentationGuid;
    }

    public void setPresentationGuid(String presentationGuid) {
        this.presentationGuid = presentationGuid;
    }

    public String getViewSessionGuid() {
        return viewSessionGuid;
    }

    public void setViewSessionGuid(String viewSessionGuid) {
        this.viewSessionGuid = viewSessionGuid;
    }

    @Override
    public String toString() {
        // Prints every field, including location and GUIDs. hlsLevel and numberOfHlsLevels appear
        // in quotes even though they are numbers.
        return "QUHeartbeat{" +
                "bandwidth=" + bandwidth +
                ", bitrate=" + bitrate +
                ", bufferingTime=" + bufferingTime +
                ", city='" + city + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", deliveryEndpoint='" + deliveryEndpoint + '\'' +
                ", deliveryMethod='" + deliveryMethod + '\'' +
                ", deliveryProtocol='" + deliveryProtocol + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", downloadedBytes=" + downloadedBytes +
                ", viewedSeconds=" + viewedSeconds +
                ", timeOffset=" + timeOffset +
                ", osName='" + osName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", browserName='" + browserName + '\'' +
                ", browserVersion='" + browserVersion + '\'' +
                ", utcTime=" + utcTime +
                ", presentationGuid='" + presentationGuid + '\'' +
                ", viewSessionGuid='" + viewSessionGuid + '\'' +
                ", hlsLevel='" + hlsLevel + '\'' +
                ", numberOfHlsLevels='" + numberOfHlsLevels + '\'' +
                '}';
    }

    public Integer getHlsLevel() {
        return hlsLevel;
    }

    public void setHlsLevel(Integer hlsLevel) {
        this.hlsLevel = hlsLevel;
    }

    public Integer getNumberOfHlsLevels() {
        return numberOfHlsLevels;
    }

    public void setNumberOfHlsLevels(Integer numberOfHlsLevels) {
        this.numberOfHlsLevels = numberOfHlsLevels;
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        // Stores the value as given, without the modulo reduction the constructor applies.
        this.timeOffset = timeOffset;
    }
}
