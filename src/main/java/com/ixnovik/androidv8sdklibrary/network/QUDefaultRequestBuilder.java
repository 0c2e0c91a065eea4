/*
 * Turns a request type, URL, grouped parameters and expected response class into an OkHttp Request
 * wrapped in a QURequest. buildRequest makes a bare request and adds the configured default
 * headers. It then passes the request through one private filler for each parameter group in the
 * map, in the fixed order header, query, post, search, comment. Each filler returns a new Request
 * built from the previous one with newBuilder(), so every result must be reassigned, and later
 * steps see the headers, URL and body set by earlier ones.
 */
package com.ixnovik.androidv8sdklibrary.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.search.QUCommentParams;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.search.QUSearchMetaData;
import com.ixnovik.androidv8sdklibrary.search.QUSortParams;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * <h1> QUDefaultRequestBuilder</h1>
 * <p>
 * This is the default request builder class which constructs the Request using the OkHttp3 library.
 * It is handed out by {@link QURequestFactory}.
 */
public class QUDefaultRequestBuilder extends QURequestBuilder {

    /**
     * Builds the QURequest from the given parameters, based on the param types.
     */
    @Override
    public QURequest<?> buildRequest(QURequestType type, String url, Map<QUParamType, List<?>> params, Class<?> responseClass) {
        // Create an empty request body as per okhttp3
        RequestBody body = RequestBody.create(QUConstants.JSON, "");
        Request okHttpRequest = null;
        // GET gets no body. Every other type is given the empty JSON body, because OkHttp refuses
        // a POST or PUT built without one; fillPostParams replaces that body when post params are
        // supplied.
        if (QURequestType.GET.equals(type)) {
            okHttpRequest = new Request.Builder().url(url).get().build();
        } else {
            okHttpRequest = new Request.Builder().url(url).method(type.toString(), body).build();
        }
        // Default headers go on before any per-request header params. Headers are appended rather
        // than replaced, so a key present in both groups is sent twice.
        okHttpRequest = addHeaders(okHttpRequest);
        // With a null map the request carries only the default headers.
        if (params != null) {
            if (params.containsKey(QUParamType.HEADER_PARAMS)) {
                okHttpRequest = fillHeaderParams(okHttpRequest, params.get(QUParamType.HEADER_PARAMS));
            }
            if (params.containsKey(QUParamType.QUERY_PARAMS)) {
                okHttpRequest = fillQueryParams(okHttpRequest, params.get(QUParamType.QUERY_PARAMS));
            }
            if (params.containsKey(QUParamType.POST_PARAMS)) {
                okHttpRequest = fillPostParams(okHttpRequest, type, params.get(QUParamType.POST_PARAMS));
            }
            if (params.containsKey(QUParamType.SEARCH_PARAMS)) {
                okHttpRequest = fillSearchParams(okHttpRequest, params.get(QUParamType.SEARCH_PARAMS));
            }
            // Comment params reuse fillQueryParams, which turns a QUCommentParams into count and
            // createdBefore URL parameters.
            if(params.containsKey(QUParamType.COMMENT_PARAMS)){
                okHttpRequest = fillQueryParams(okHttpRequest, params.get(QUParamType.COMMENT_PARAMS));
            }

        }
        QURequest request = new QURequest(type, okHttpRequest);
        request.setData(null);
        request.setRequestType(type);
        request.setResponseClass(responseClass);
        return request;
    }

    /**
     * Builds the post body.
     */
    private Request fillPostParams(Request okHttpRequest, QURequestType type, List<?> queryParams) {
        // Only the first list element is read, and it must be a QUPostParams. An empty list throws
        // IndexOutOfBoundsException and any other element type throws ClassCastException.
        Gson gson = QUDefaultRequestExecutor.createGson();
        String param = "";

        //If the Post request param's key is empty, then the param is treated as a whole json and not with a
        // key, value pair to create the param body from
        if (((QUPostParams) queryParams.get(0)).getKey().isEmpty()) {
            param = gson.toJson(((QUPostParams) queryParams.get(0)).getValue());
        } else {
            // With a key, the value is converted to a JSON tree and nested under it. For example,
            // key "item" and a value that serializes to {"id":1} give {"item":{"id":1}}.
            JsonElement jsonElement = gson.toJsonTree(((QUPostParams) queryParams.get(0)).getValue());
            JsonObject paramBody = new JsonObject();
            paramBody.add(((QUPostParams) queryParams.get(0)).getKey(), jsonElement);
            param = paramBody.toString();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);

        // PUT requests keep the PUT method with the JSON body; other types go through post().
        if (type == QURequestType.PUT) {
            return okHttpRequest.newBuilder().put(body).build();
        }

        return okHttpRequest.newBuilder().post(body).build();
    }

    /**
     * Puts the query params into the URL. Handles sortParams, count, pagingParams, and dates.
     */
    private Request fillQueryParams(Request okHttpRequest, List<?> queryParams) {
        // The URL is rebuilt once for each added parameter and set on the request only at the end.
        // addQueryParameter percent-encodes and appends, so a repeated key is sent more than once.
        HttpUrl httpUrl = okHttpRequest.url();
        for (Object currParam : queryParams) {
            // The checks are independent ifs, not else-ifs, so an object that matches more than
            // one type contributes parameters for each.
            if (currParam instanceof QUParams) {
                httpUrl = httpUrl.newBuilder().addQueryParameter(((QUParams) currParam).getKey(), ((QUParams) currParam).getValue()).build();
            }
            if (currParam instanceof QUQueryParams) {

                QUQueryParams pageQueryParams = (QUQueryParams) currParam;

                // Paging adds offset and limit together; offset 20 with page size 10 gives
                // offset=20&limit=10.
                if (pageQueryParams.getPagingParams() != null) {
                    httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.OFFSET.getParamKey(), String.valueOf(pageQueryParams.getPagingParams().getOffset())).build();
                    httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.LIMIT.getParamKey(), String.valueOf(pageQueryParams.getPagingParams().getPageSize())).build();
                }

                if (pageQueryParams.getSortParams() != null) {
                    // Each sort entry adds its own sortBy parameter, in list order, with key and
                    // order joined by a comma as sortBy=<key>,<order>.
                    for (QUSortParams sortParams : pageQueryParams.getSortParams()) {
                        httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.SORT_BY.getParamKey(), sortParams.getSortKey().getSortKey() + "," + sortParams.getSortOrder().getValue()).build();
                    }
                }

                // Start and end dates are both passed to QUUtils with the pattern "E, d MMM yyyy".
                if(pageQueryParams.getViewsPerDayParams()!= null){
                    httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.START_DATE.getParamKey(), QUUtils.getFormattedDateString(pageQueryParams.getViewsPerDayParams().getStartDate(), "E, d MMM yyyy")).build();
                    httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.END_DATE.getParamKey(), QUUtils.getFormattedDateString(pageQueryParams.getViewsPerDayParams().getEndDate(), "E, d MMM yyyy")).build();
                }
            }
            if (currParam instanceof QUSearchMetaData) {
                httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.SEARCH.getParamKey(), ((QUSearchMetaData) currParam).getSearchMetaData()).build();
            }
            if (currParam instanceof QUCommentParams) {
                QUCommentParams commentParams = (QUCommentParams) currParam;

                // count is always sent for comment params. createdBefore is added only when it is
                // neither -1 nor 0, so both of those values leave it out.
                httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.COUNT.getParamKey(), commentParams.getPageSize() + "").build();

                if(commentParams.getCreatedBefore() != -1 && commentParams.getCreatedBefore() != 0)
                    httpUrl = httpUrl.newBuilder().addQueryParameter(QUParamKey.CREATED_BEFORE.getParamKey(), commentParams.getCreatedBefore() + "").build();
            }
        }
        okHttpRequest = okHttpRequest.newBuilder().url(httpUrl).build();
        return okHttpRequest;
    }

    /**
     * Adds the header params to the request headers.
     */
    private Request fillHeaderParams(Request okHttpRequest, List<?> headerParams) {
        for (Object currParam : headerParams) {
            if (currParam instanceof QUParams) {
                // Appends rather than replaces. Concatenating with "" turns a null key or value
                // into the text null.
                okHttpRequest = okHttpRequest.newBuilder().addHeader(((QUParams) currParam).getKey() + "", ((QUParams) currParam).getValue() + "").build();
            }
        }

        return okHttpRequest;
    }

    /**
     * Adds the searchParams to the URL.
     */
    private Request fillSearchParams(Request okHttpRequest, List<?> queryParams) {
        HttpUrl url = okHttpRequest.url();
        // Only QUSearchMetaData entries are used; other objects in the list are skipped.
        for (Object object : queryParams) {
            if (object instanceof QUSearchMetaData) {
                url = url.newBuilder().addQueryParameter(QUParamKey.SEARCH.getParamKey(), ((QUSearchMetaData) object).getSearchMetaData()).build();
            }
        }
        return okHttpRequest.newBuilder().url(url).build();
    }

    /**
     * Adds the configured default headers, plus gzip encoding, to the request.
     */
    private Request addHeaders(Request okHttpRequest) {
        // The gzip Accept-Encoding header is added only when at least one default header is
        // configured. With none, or with a null map, the request is returned unchanged.
        HashMap<String, String> headers = QUConfigManager.getInstance().getDefaultHeaders();
        if (headers != null && headers.size() > 0) {
            List<QUParams> headerParams = new ArrayList<>();
            Set<Map.Entry<String, String>> mapSet = headers.entrySet();
            for (Map.Entry<String, String> entry : mapSet) {
                headerParams.add(new QUParams(entry.getKey(), entry.getValue()));
            }
            headerParams.add(new QUParams("Accept-Encoding", "gzip"));
            okHttpRequest = fillHeaderParams(okHttpRequest, headerParams);
        }

        return okHttpRequest;
    }

}
