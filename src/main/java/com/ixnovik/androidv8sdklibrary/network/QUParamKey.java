package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1> QUParamKey </h1>
 * <p>
 * This enum holds the literal values for Query Params with specific keys
 */
public enum QUParamKey {
    STATE("state"),
    OFFSET("offset"),
    LIMIT("limit"),
    SORT_BY("sortBy"),
    SEARCH("search"),
    MATCH_ANY("matchAny"),
    EMAIL_ADDRESS("emailAddress"),
    START_DATE("startDate"),
    END_DATE("endDate"),
    PGUID("pguid"),
    CACHE_KILLER("cacheKiller"),
    SINCE("since"),
    NONCE("nonce"),
    LIVE_VIEW_EVENT_TYPE("liveViewEventType"),
    PASSWORD("password"),
    ACCEPT("accept"),
    EMAIL("email"),
    STATS_PG("pg"),
    STATS_PV("pv"),
    STATS_N("n"),
    /**
     * The timestamp parameter is sent under the bare key "_".
     */
    TIMESTAMP("_"),
    NAME("name"),
    TEXT("text"),
    MODIFIED_AFTER("modifiedAfter"),
    COUNT("count"),
    CREATED_BEFORE("createdBefore");

    private String paramKey;

    public String getParamKey() {
        return paramKey;
    }

    QUParamKey(String key) {
        this.paramKey = key;
    }

    /**
     * @return This returns the enum which corresponds to the param key name sent, or MATCH_ANY if none matches
     */
    public static QUParamKey getPollStateAction(String name) {
        // Case-insensitive, and the first declared match wins. An unknown or null name returns
        // MATCH_ANY, so a miss looks the same as a real "matchAny".
        for (QUParamKey e : QUParamKey.values()) {
            if (e.getParamKey().equalsIgnoreCase(name)) {
                return e;
            }
        }
        return MATCH_ANY;
    }
}
