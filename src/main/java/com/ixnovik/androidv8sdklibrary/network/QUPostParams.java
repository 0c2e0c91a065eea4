package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1>QUPostParams</h1>
 * A request body: the value goes out as JSON under the key, or bare when the key is empty.
 */
public class QUPostParams {
    private String key;
    private Object value;

    public QUPostParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
