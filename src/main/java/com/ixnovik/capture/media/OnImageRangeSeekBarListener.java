/*
 * Callback through which QCImageRangeSeekBarView reports its marker position on its own scale.
 */
package com.ixnovik.capture.media;

/**
 * Listener
 */

public interface OnImageRangeSeekBarListener {

    void onSeek(QCImageRangeSeekBarView rangeSeekBarView, float value);
}
