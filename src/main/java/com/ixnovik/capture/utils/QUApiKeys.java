/*
 * Holds New Relic token constants, one for production and one for development.
 */
package com.ixnovik.capture.utils;

public abstract class QUApiKeys {
    public final static String PRODUCTION_TOKEN_NEW_RELIC = "YOUR_NEW_RELIC_PRODUCTION_TOKEN";
    public final static String DEVELOPER_TOKEN_NEW_RELIC = "YOUR_NEW_RELIC_DEVELOPER_TOKEN";
}
