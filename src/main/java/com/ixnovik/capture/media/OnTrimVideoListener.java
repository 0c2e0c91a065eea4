package com.ixnovik.capture.media;

/**
 * Listener to get the cutting start time, the end time of the video layout when the selection slider is moved,
 * and the time location of progress.
 */

public interface OnTrimVideoListener {

    void onSeekThumbs(boolean seeking);

    void onUpdatedTrimValues(boolean changed, float start, float end);
}
