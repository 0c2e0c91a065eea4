/*
 * Sends each request through one process-wide OkHttp client and turns the reply into a QUResponse.
 * OkHttp calls either onFailure, whose exception errorCode maps to a response code, or onResponse,
 * which runs parse and unwrap and then closes the response. Either result goes through deliver to
 * the main thread.
 */
package com.ixnovik.androidv8sdklibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.logging.QULoggingInterceptor;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * <h1>QUDefaultRequestExecutor</h1>
 * Runs each request asynchronously on one shared OkHttpClient and hands the parsed response to the
 * handler exactly once, on the main looper.
 * <p>
 * The body is parsed into the request's response class: an array class from the first array in
 * the body ({"kulus":[...],"total":N}), an object class from the one known node that wraps it
 * ({"kulu":{...}}), anything else from the whole body. total, lastReferenceTime (or lastReference)
 * and lastCachedReference go into the response params, which are never null.
 */
public class QUDefaultRequestExecutor<T> extends QURequestExecutor<T> {

    /**
     * Built once by getClient and never replaced, so every executor shares its connection pool,
     * cookies and interceptors.
     */
    private static OkHttpClient client;

    /**
     * Moves the completion handler from OkHttp's callback thread onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Dates must match DATE_INPUT_FORMAT; a mismatch throws inside parse, which then leaves the
     * data null.
     */
    public static Gson createGson() {
        return new GsonBuilder().setDateFormat(QUConstants.DATE_INPUT_FORMAT).create();
    }

    /**
     * Synchronized so that concurrent first requests still build a single client.
     */
    private static synchronized OkHttpClient getClient() {
        // The logging interceptor comes before the unzipping one, so it logs the request as sent and
        // the response's text once it is unzipped.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(QUCookieJar.getInstance())
                    .addInterceptor(new QUNetworkInterceptor())
                    .addInterceptor(new QULoggingInterceptor())
                    .addInterceptor(new UnzippingInterceptor())
                    .build();
        }
        return client;
    }

    @Override
    public void execute(Context context, final QURequest request, final QUCompletionHandler<T> completionHandler) {
        getClient().newCall(request.getRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(completionHandler, failure(errorCode(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                QUResponse<T> result;
                // The finally block closes the response even when reading the body fails; delivery
                // comes after, outside the try.
                try {
                    result = parse(response, request.getResponseClass());
                } catch (IOException e) {
                    result = failure(errorCode(e));
                } finally {
                    response.close();
                }
                deliver(completionHandler, result);
            }
        });
    }

    private void deliver(final QUCompletionHandler<T> completionHandler, final QUResponse<T> response) {
        // With no handler, the call still runs and its result is dropped.
        if (completionHandler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                completionHandler.handleResponse(response);
            }
        });
    }

    private static int errorCode(IOException e) {
        // The three types are separate IOException subclasses, so their order does not matter; a
        // DNS failure gives ERROR_CANNOT_FIND_HOST, and an IOException while reading the body
        // gives UNKNOWN.
        if (e instanceof SocketTimeoutException) {
            return QUResponseCode.ERROR_REQUEST_TIMEDOUT;
        }
        if (e instanceof UnknownHostException) {
            return QUResponseCode.ERROR_CANNOT_FIND_HOST;
        }
        if (e instanceof ConnectException) {
            return QUResponseCode.ERROR_CANNOT_CONNECT_TO_HOST;
        }
        return QUResponseCode.UNKNOWN;
    }

    private QUResponse<T> failure(int code) {
        // Params are empty but never null, so callers need no null check.
        QUResponse<T> response = new QUResponse<>();
        response.setStatusCode(code);
        response.setErrorMsg(QUResponseCode.parseCode(code));
        response.setResponseParams(new QUResponseParams());
        return response;
    }

    @SuppressWarnings("unchecked")
    private QUResponse<T> parse(Response httpResponse, Class<?> responseClass) throws IOException {
        QUResponse<T> response = new QUResponse<>();
        QUResponseParams params = new QUResponseParams();
        // The status is the HTTP code even on errors; errorMsg is set only for codes outside 200
        // to 299.
        response.setStatusCode(httpResponse.code());
        response.setResponseParams(params);
        if (!httpResponse.isSuccessful()) {
            response.setErrorMsg(QUResponseCode.parseCode(httpResponse.code()));
        }
        if (httpResponse.isRedirect()) {
            params.setRedirectUrlLocation(httpResponse.header("Location"));
        }
        // string() can throw IOException, which onResponse turns into a failure code.
        String body = httpResponse.body() == null ? "" : httpResponse.body().string();
        // Checked before the empty-body test, so an empty 204 yields TRUE and any 404 yields
        // FALSE.
        if (responseClass == Boolean.class) {
            response.setData((T) Boolean.valueOf(httpResponse.isSuccessful()));
            return response;
        }
        // A blank body or a missing response class leaves data null, even for String.
        if (body.trim().isEmpty() || responseClass == null) {
            return response;
        }
        try {
            JsonElement root = JsonParser.parseString(body);
            if (responseClass == String.class) {
                // A JSON string such as "abc" loses its quotes; an object or array comes back as
                // the raw body.
                response.setData((T) (root.isJsonPrimitive() ? root.getAsString() : body));
                return response;
            }
            // If unwrap returns null, Gson returns null and the data stays null.
            response.setData((T) createGson().fromJson(unwrap(root, responseClass, params), responseClass));
        } catch (RuntimeException e) {
            // A body that is not the expected JSON leaves the data null; the status stays as sent.
            if (responseClass == String.class) {
                response.setData((T) body);
            }
        }
        return response;
    }

    private static JsonElement unwrap(JsonElement root, Class<?> responseClass, QUResponseParams params) {
        // A bare array or primitive has no wrapper, so it is parsed whole.
        if (!root.isJsonObject()) {
            return root;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement wrapped = null;
        int nodes = 0;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String name = entry.getKey();
            JsonElement value = entry.getValue();
            // Meta keys go to params only when their values are primitive; a non-numeric value
            // throws, which parse catches.
            if (name.equals(QUJsonNode.TOTAL.getJsonNode()) && value.isJsonPrimitive()) {
                params.setTotalRecords(value.getAsInt());
            } else if ((name.equals(QUJsonNode.LAST_REF_TIME.getJsonNode()) || name.equals(QUJsonNode.LAST_REF.getJsonNode()))
                    && value.isJsonPrimitive()) {
                // Both key names fill one field, so the one later in the body wins.
                params.setLastReferenceTime(value.getAsLong());
            } else if (name.equals(QUJsonNode.LAST_CACHED_REFERENCE.getJsonNode()) && value.isJsonPrimitive()) {
                params.setLastCachedReference(value.getAsLong());
            } else {
                // Counts every other key; for an object class, any extra key stops unwrapping.
                nodes++;
                // For an array class, the first array under any key wins.
                if (responseClass.isArray() && wrapped == null && value.isJsonArray()) {
                    wrapped = value;
                } else if (!responseClass.isArray() && value.isJsonObject() && isNode(name)) {
                    wrapped = value;
                }
            }
        }
        if (responseClass.isArray()) {
            return wrapped;
        }
        // For example, a known node holding an object plus total 3 gives nodes 1, so the inner
        // object is parsed and total goes to params; one more data key makes nodes 2, and the
        // whole body is parsed.
        return nodes == 1 && wrapped != null ? wrapped : root;
    }

    private static boolean isNode(String name) {
        for (QUJsonNode node : QUJsonNode.values()) {
            if (node.getJsonNode().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
