/*
 * Callback that receives a typed response when an asynchronous request finishes.
 */
package com.ixnovik.androidv8sdklibrary.configuration;

import com.ixnovik.androidv8sdklibrary.network.QUResponse;

public interface QUCompletionHandler<T> {
    void handleResponse(QUResponse<T> res);
}
