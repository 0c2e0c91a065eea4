/*
 * Callback that receives a time, a maximum and a scale.
 */
package com.ixnovik.capture.media;

public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);
}
