/*
 * Pairs a built OkHttp request with the class QUDefaultRequestExecutor parses its reply into. The
 * request is fixed at construction and has no setter, while the type, data and response class can
 * change later.
 */
package com.ixnovik.androidv8sdklibrary.network;

import okhttp3.Request;

/**
 * <h1>QURequest</h1>
 * A built OkHttp request with its type and the class its response is parsed into.
 */
public class QURequest<T> {
    private QURequestType requestType;
    private Request request;
    private T data;
    /**
     * Left null, this makes the executor parse no data and return only the status and params.
     */
    private Class<?> responseClass;

    public QURequest(QURequestType requestType, Request request) {
        this.requestType = requestType;
        this.request = request;
    }

    public QURequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(QURequestType requestType) {
        this.requestType = requestType;
    }

    public Request getRequest() {
        return request;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }
}
