package com.ixnovik.androidv8sdklibrary.configuration;

import com.ixnovik.androidv8sdklibrary.exceptions.QUMissingParamsException;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.Serializable;

/**
 * Connection settings. secure and uploadViaWifiOnly default to true unless a constructor sets
 * them. The class is Serializable, so field changes affect stored forms.
 */
public class QUConfig implements Serializable {
    /**
     * Tells whether to use secured scheme or not
     */
    private boolean secure = true;
    /**
     * Indicates the host URL
     */
    private String host;
    /**
     * Indicates the QCDomain URL
     */
    private String domain;
    /**
     * Indicates the client ID
     */
    private String clientId;
    /**
     * Indicates the client Secret
     */
    private String clientSecret;
    /**
     * Indicates whether to enable the log or not
     */
    private boolean isLoggingEnabled;

    /**
     * If set to true, uploads are made only over a Wi-Fi connection.
     */
    private boolean uploadViaWifiOnly = true;

    /**
     * Leaves clientId and clientSecret null, logging off and Wi-Fi-only upload on.
     */
    public QUConfig(String host, String domain, boolean secure) {
        this.secure = secure;
        this.host = host;
        this.domain = domain;
    }

    public QUConfig(String host, String domain, boolean secure, String clientId, String clientSecret, boolean isLoggingEnabled, boolean uploadViaWifiOnly) {
        this.secure = secure;
        this.host = host;
        this.domain = domain;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.isLoggingEnabled = isLoggingEnabled;
        this.uploadViaWifiOnly = uploadViaWifiOnly;
    }

    /**
     * clientId and clientSecret stay null here.
     */
    public QUConfig(String host, String domain, boolean secure, boolean isLoggingEnabled, boolean uploadViaWifiOnly) {
        this.secure = secure;
        this.host = host;
        this.domain = domain;
        this.isLoggingEnabled = isLoggingEnabled;
        this.uploadViaWifiOnly = uploadViaWifiOnly;
    }

    /**
     * This method is used to validate host & domain
     */
    public void validateConfigParams() throws QUMissingParamsException {
        // Only host and domain are checked; client credentials may stay null.
        if (!QUUtils.isValidString(host))
            throw new QUMissingParamsException("Invalid host name");
        if (!QUUtils.isValidString(domain))
            throw new QUMissingParamsException("Invalid domain name");
    }

    /**
     * used to get whether url is secured or not
     */
    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * used to get host URL
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * used to get QCDomain URL
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * used to get the clientId
     */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * used to get the clientSecret
     */
    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * used to get whether log is enabled or not
     */
    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        isLoggingEnabled = loggingEnabled;
    }

    /**
     * used to get Scheme  (ex: http, https) based on whether the URL is secured or not
     */
    public String getScheme() {
        // The manager may switch secure on after probing a plain-HTTP domain that redirects to
        // HTTPS.
        return (this.secure ? "https" : "http");
    }

    /**
     * used to get the complete QCDomain URL
     */
    public String getQCDomain() {
        return getScheme() + "://" + getDomain();
    }


}
