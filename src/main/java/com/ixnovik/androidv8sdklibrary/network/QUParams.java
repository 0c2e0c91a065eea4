package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1>QUParams</h1>
 * A key and value sent as a query parameter or a header.
 */
public class QUParams {
    private String key;
    private String value;

    public QUParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
