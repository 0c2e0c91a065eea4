/*
 * Names the six states an upload can be in, including failures.
 */
package com.ixnovik.capture.commons;

public enum QUUploadState {
    UPLOAD,
    UPLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CONNECTION_LOST
}
