/*
 * Rewrites every outgoing request passing through OkHttp's interceptor chain so that it asks for
 * JSON, then lets the chain carry on with the rewritten copy.
 */
package com.ixnovik.androidv8sdklibrary.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <h1> QUNetworkInterceptor</h1>
 * <p>
 * This class intercepts each request to add a JSON Accept header
 * </p>
 */
public class QUNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // header() replaces any Accept value set earlier, unlike addHeader(), so one Accept header
        // is sent.
        builder.header("Accept", "application/json");
        request = builder.build();

        return chain.proceed(request);
    }

    private void setAuthHeader(Request.Builder builder, String token) {
        if (token != null)
            builder.header("Authorization", String.format("Bearer %s", token));
    }

    private int refreshToken() {
        return 0;
    }

    private void logout() {
    }
}
