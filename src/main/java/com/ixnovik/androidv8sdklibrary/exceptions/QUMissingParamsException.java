/*
 * Checked exception with the four standard constructors, taking no arguments, a message, a cause,
 * or both; because it is checked, any method throwing it must declare it and callers must catch or
 * propagate it.
 */
package com.ixnovik.androidv8sdklibrary.exceptions;

public class QUMissingParamsException extends Exception {

    public QUMissingParamsException() {
    }

    public QUMissingParamsException(String message) {
        super(message);
    }

    public QUMissingParamsException(Throwable cause) {
        super(cause);
    }

    public QUMissingParamsException(String message, Throwable cause) {
        super(message, cause);
    }
}
