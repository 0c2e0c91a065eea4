/*
 * Stand-in for ok2curl's CurlBuilder(Request, long) (the served ok2curl lacks that constructor):
 * writes an OkHttp request as a curl command, its body cut at the given length.
 */
package com.moczul.ok2curl;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

public class CurlBuilder {
    private final Request request;
    private final long limit;

    public CurlBuilder(Request request, long limit) {
        this.request = request;
        this.limit = limit;
    }

    public String build() {
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        for (String name : request.headers().names()) {
            for (String value : request.headers(name)) {
                curl.append(" -H \"").append(name).append(": ").append(value).append('"');
            }
        }
        if (request.body() != null) {
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                String body = buffer.readUtf8(Math.min(limit, buffer.size()));
                if (!body.isEmpty()) {
                    curl.append(" -d '").append(body.replace("'", "'\\''")).append('\'');
                }
            } catch (IOException e) {
                curl.append(" -d '<unreadable body>'");
            }
        }
        return curl.append(" \"").append(request.url()).append('"').toString();
    }
}
