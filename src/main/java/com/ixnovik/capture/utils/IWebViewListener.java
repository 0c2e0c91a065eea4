package com.ixnovik.capture.utils;

/**
 * Callback interface for notifying the result of
 * a web view call.
 */
public interface IWebViewListener {
    /**
     * @param result the boolean result of the call.
     */
    void onResult(boolean result);
}
