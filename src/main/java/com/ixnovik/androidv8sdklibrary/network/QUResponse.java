/*
 * Holds the outcome of a server call: the HTTP status, a separate functional code, response
 * params, an error message, a partial-response flag and the decoded data of type T. It is
 * Serializable, so data and responseParams must themselves be serializable for an instance to be
 * written out.
 */
package com.ixnovik.androidv8sdklibrary.network;

import java.io.Serializable;

/**
 * <h1> QUResponse </h1>
 * <p>
 * This class contains all the necessary members and methods needed for a response returned from the server.
 */
public class QUResponse<T> implements Serializable {
    private int statusCode;
    private int functionalCode;
    private QUResponseParams responseParams;
    private String errorMsg;
    /**
     * False unless set through the full constructor or setPartialResponse.
     */
    private boolean isPartialResponse = false;
    private T data;


    public QUResponse() {
    }

    /**
     * The arguments come in a different order from the field declarations: statusCode,
     * functionalCode, params, message, partial flag, data.
     */
    public QUResponse(int statusCode, int functionalCode, QUResponseParams responseParams, String errorMsg,
                      boolean isPartialResponse, T data) {
        this.errorMsg = errorMsg;
        this.functionalCode = functionalCode;
        this.isPartialResponse = isPartialResponse;
        this.responseParams = responseParams;
        this.data = data;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getFunctionalCode() {
        return functionalCode;
    }

    public void setFunctionalCode(int functionalCode) {
        this.functionalCode = functionalCode;
    }

    public QUResponseParams getResponseParams() {
        return responseParams;
    }

    public void setResponseParams(QUResponseParams responseParams) {
        this.responseParams = responseParams;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isPartialResponse() {
        return isPartialResponse;
    }

    public void setPartialResponse(boolean partialResponse) {
        isPartialResponse = partialResponse;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Lists every field; responseParams and data appear through their own toString().
     */
    @Override
    public String toString() {
        return "QUResponse{" +
                "statusCode=" + statusCode +
                ", functionalCode=" + functionalCode +
                ", responseParams=" + responseParams +
                ", errorMsg='" + errorMsg + '\'' +
                ", isPartialResponse=" + isPartialResponse +
                ", data=" + data +
                '}';
    }

    /**
     * @return This checks whether the response request is success or not
     */
    public boolean isSuccessful() {
        // Success is any status from 200 to 299 inclusive. 204 counts, but 304 and the unset
        // default of 0 do not, and functionalCode plays no part.
        return statusCode < 300 && statusCode >= 200;
    }
}
