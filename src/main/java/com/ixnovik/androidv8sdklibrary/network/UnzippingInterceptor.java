package com.ixnovik.androidv8sdklibrary.network;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

/**
 * Decompresses responses whose Content-Encoding is exactly "gzip". The match is case-sensitive,
 * and any other encoding or a missing header passes through unchanged.
 */
public class UnzippingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return unzip(chain.proceed(chain.request()));
    }

    /**
     * Returns a new response with its body decompressed by GZIP if the
     * specified {@code response} is 1) gzipped and 2) has a body.
     */
    private Response unzip(Response response) throws IOException {
        ResponseBody body = response.body();
        // A response without a body has nothing to decompress.
        if (body == null) return response;
        String contentEncoding = response.headers().get("Content-Encoding");

        String contentType = response.headers().get("Content-Type");

        if (contentEncoding != null && contentEncoding.equals("gzip")) {
            // Decompression is lazy: the gzip stream is read only as the new body is consumed, so
            // the unzipped length is unknown (-1) and the compressed one is dropped with the encoding.
            GzipSource responseBody = new GzipSource(body.source());
            Headers strippedHeaders = response.headers()
                    .newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();
            return response.newBuilder().headers(strippedHeaders)
                    .body(new RealResponseBody(contentType, -1L, Okio.buffer(responseBody)))
                    .build();
        }

        return response;
    }

}
