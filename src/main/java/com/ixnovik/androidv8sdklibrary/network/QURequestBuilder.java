package com.ixnovik.androidv8sdklibrary.network;

import java.util.List;
import java.util.Map;

/**
 * <h1> QURequestBuilder</h1>
 * <p>
 * This is the basic request builder class which has to be extended by any builder implementation.
 */
public class QURequestBuilder {

    /**
     * This base version returns null. QURequestFactory hands out QUDefaultRequestBuilder, which
     * overrides it.
     */
    public QURequest<?> buildRequest(QURequestType requestType, String url, Map<QUParamType, List<?>> requestParams, Class<?> responseClass) {
        return null;
    }
}
