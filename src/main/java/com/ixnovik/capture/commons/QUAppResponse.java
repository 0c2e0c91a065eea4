/*
 * Wraps the outcome of an operation as either data or an error, tagged SUCCESS or ERROR, and hands
 * it to a QUAppResponseHandler callback. Error codes are numbered 701 to 708.
 */
package com.ixnovik.capture.commons;

public class QUAppResponse<T> {

    private QUResult result;
    private QUAppError error;
    private T data;

    /**
     * Setting data or an error also sets the result, so the last of the two calls decides it;
     * neither clears the other field, and result stays null until one is called.
     */
    public void setData(T data) {
        result = QUResult.SUCCESS;
        this.data = data;
    }

    public void setError(QUAppError error) {
        result = QUResult.ERROR;
        this.error = error;
    }

    public T getData() { return data; }

    public QUResult getResult() { return result; }

    public QUAppError getError() { return error; }


    public enum QUResult{ SUCCESS , ERROR };

    public interface QUAppResponseHandler<T> {
        void OnResult(QUAppResponse<T> response);
    }

    public enum QUAppErrorCodes {
        UNRECOVERABLE(701 ),
        REQUIRE_SETTINGS(702),
        MISSING_USERACCOUNT(703),
        INVALID_CREDENTIALS(704),
        MISSING_GUID(705),
        UNHANDLED_EXCEPTION(706),
        UNKNOWN_ERROR(707),
        MANDATORY_FIELDS_ERROR(708);

        private int errorCode;

        QUAppErrorCodes(int errorCode){
            this.errorCode = errorCode;
        }

        public int getErrorCode(){
            return errorCode;
        }


    }
}
