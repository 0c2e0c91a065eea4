/*
 * Declares the configuration contract for the SDK. It covers starting the SDK against a server
 * with the result delivered asynchronously, logging and cache switches, and access to the active
 * config and versions. It also manages default request headers, whether an authorization header is
 * sent, and the stored web cookie.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.exceptions.QUMissingParamsException;
import com.ixnovik.androidv8sdklibrary.exceptions.QUUninitializedException;

import java.util.HashMap;

public interface IQUConfigManager {

    /**
     * May throw before any callback when the config is incomplete or unusable; otherwise the
     * outcome arrives through completionHandler.
     */
    void initSDK(Context ctx, QUConfig config, QUCompletionHandler<QUInstanceInfo> completionHandler) throws QUMissingParamsException, QUUninitializedException;

    void enableDeviceLogging(boolean isLoggingEnabled);

    void enableCacheMode(boolean isEnabled);

    void setConfig(Context ctx, QUConfig config);

    QUVersion getSDKVersion();

    QUVersion getServerVersion();

    QUConfig getConfig();

    void addDefaultHeaders(HashMap<String, String> defaultHeaders);

    boolean isLoggingEnabled();

    boolean isIncludeAuthorizationHeader();

    void setIncludeAuthorizationHeader(boolean includeAuthorizationHeader);

    void setWebCookie(String cookie);

    HashMap<String, String> getDefaultHeaders();

    void deleteDefaultHeaders();
}
