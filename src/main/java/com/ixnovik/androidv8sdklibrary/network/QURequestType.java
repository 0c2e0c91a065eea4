package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1> QURequestType </h1>
 * <p>
 * This enum holds the request types
 */
public enum QURequestType {
    /**
     * Non-GET names are passed to OkHttp as the HTTP method via toString, so constant names must
     * stay valid method names.
     */
    GET,
    POST,
    PUT,
    DELETE
}
