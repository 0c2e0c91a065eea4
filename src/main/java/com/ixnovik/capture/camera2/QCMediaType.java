/*
 * Two kinds of captured media: an image or a video.
 */
package com.ixnovik.capture.camera2;

public enum QCMediaType {
    IMAGE, VIDEO
}
