/*
 * OkHttp interceptor that logs each outgoing request as a curl command and each response with its
 * timing, status, headers and body, both at debug level through QUSDKLoggger. The request goes out
 * unchanged. The response body is read into memory so it can be printed, and a copy is put back
 * before the response is returned up the chain.
 */
package com.ixnovik.androidv8sdklibrary.logging;

import com.moczul.ok2curl.CurlBuilder;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

public class QULoggingInterceptor implements Interceptor {

    /**
     * Byte limit passed to CurlBuilder for the request body it renders: 1024 * 1024 = 1,048,576.
     */
    private static final long DEFAULT_LIMIT = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The clock starts before the curl text is built, so the logged duration covers that work
        // as well as the network round trip.
        long t1 = System.nanoTime();

        // The logged curl copy leaves out the authorization header; the original request is sent
        Request.Builder builder = request.newBuilder().removeHeader(QUConstants.AUTHORIZATION);

        Request curlRequest = builder.build();

        String curl = new CurlBuilder(curlRequest, DEFAULT_LIMIT).build();
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, "QU_NETWORK", curl);

        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        MediaType contentType = null;
        ByteString byteString = null;
        if (response.body() != null) {
            contentType = response.body().contentType();
            // byteString() reads the entire body into memory, so large responses are held in full
            // just to be logged.
            byteString = response.body().byteString();
        }
        // The duration is converted from nanoseconds to milliseconds with one decimal, e.g. a gap
        // of 12,345,678 ns prints as 12.3ms.
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, "QU_NETWORK", String.format("Received response for %s in %.1fms ResponseCode:%d%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.code(),
                loggableHeaders(response.headers()) + "\n" + (byteString == null ? " response is null" : byteString)));
        if (response.body() != null) {
            // The body was consumed for logging, so hand on a fresh copy
            final ResponseBody body = ResponseBody.create(byteString, contentType);
            response = response.newBuilder().body(body).build();
        }
        return response;
    }

    // The logged copy of the response headers leaves out cookies and authorization values
    private static Headers loggableHeaders(Headers headers) {
        return headers.newBuilder()
                .removeAll("Set-Cookie")
                .removeAll(QUConstants.AUTHORIZATION)
                .build();
    }

}
