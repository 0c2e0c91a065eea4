package com.ixnovik.capture.media;

/**
 * Listener to seek a frame and retrieve the corresponding bitmap to the frame rate
 */

public interface OnImageGrabFrameListener {

    /**
     * Receives the selected position in milliseconds, already truncated to a whole number despite
     * the float type.
     */
    void onUpdatedImageValue(float value);
}
