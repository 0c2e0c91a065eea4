package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1> QUParamType </h1>
 * <p>
 * This enum holds the paramtypes
 */
public enum QUParamType {
    /**
     * buildRequest applies these in its own order (header, query, post, search, comment), not in
     * this declaration order.
     */
    HEADER_PARAMS,
    POST_PARAMS,
    SEARCH_PARAMS,
    QUERY_PARAMS,
    COMMENT_PARAMS
}
