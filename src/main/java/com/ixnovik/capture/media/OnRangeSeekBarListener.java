/*
 * Callbacks for QCRangeSeekBarView that pass the view, a thumb index and a value when a thumb is
 * created, moved, or starts or stops moving.
 */
package com.ixnovik.capture.media;

/**
 * Listener
 */

public interface OnRangeSeekBarListener {

    void onCreate(QCRangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(QCRangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(QCRangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(QCRangeSeekBarView rangeSeekBarView, int index, float value);
}
