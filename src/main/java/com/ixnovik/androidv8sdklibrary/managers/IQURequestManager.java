/*
 * Declares one generic contract for sending requests, whose results come back asynchronously
 * through a completion handler typed by T.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;

import java.util.List;
import java.util.Map;

/**
 * This handles the making of all requests.
 */


public interface IQURequestManager<T> {
    void sendRequest(QURequestType urlType, String suffixPath, Map<QUParamType, List<?>> params, Class<?> type, QUCompletionHandler<T> request);
}
