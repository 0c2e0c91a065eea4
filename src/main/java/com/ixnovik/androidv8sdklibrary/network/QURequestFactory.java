package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1>QURequestFactory</h1>
 * <p>
 * This factory dispenses instances of RequestBuilder
 */
public class QURequestFactory {

    /**
     *
     * @return This returns an instance of the request builder, currently the OkHttp based default builder
     * @see QUDefaultRequestBuilder
     */
    public static QURequestBuilder getRequestBuilder(){
        // A new builder per call. QUDefaultRequestBuilder keeps no fields, so any instance behaves
        // the same.
        return new QUDefaultRequestBuilder();
    }
}
