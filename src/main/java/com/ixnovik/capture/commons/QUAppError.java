package com.ixnovik.capture.commons;

/**
 * Why an app step failed: its code and a message.
 */
public class QUAppError {
    private QUAppResponse.QUAppErrorCodes errorCode;
    private String message;

    public QUAppError(QUAppResponse.QUAppErrorCodes errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public QUAppResponse.QUAppErrorCodes getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
