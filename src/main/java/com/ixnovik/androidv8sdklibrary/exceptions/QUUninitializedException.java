/*
 * Checked exception with the four standard message and cause constructors;
 * IQUFolderManager.getAllFolders declares it, so callers of that method must catch or propagate
 * it.
 */
package com.ixnovik.androidv8sdklibrary.exceptions;

public class QUUninitializedException extends Exception {

    public QUUninitializedException() {
    }

    public QUUninitializedException(String message) {
        super(message);
    }

    public QUUninitializedException(Throwable cause) {
        super(cause);
    }

    public QUUninitializedException(String message, Throwable cause) {
        super(message, cause);
    }
}
