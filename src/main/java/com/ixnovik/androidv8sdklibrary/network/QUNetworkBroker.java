package com.ixnovik.androidv8sdklibrary.network;

/**
 * <h1> QUNetworkBroker</h1>
 * <p>
 * Network broker holds a single shared request executor which performs the networking requests
 */
public class QUNetworkBroker {

    private static QUDefaultRequestExecutor executor;

    /**
     * @return This returns the request executor instance, creating it on first use
     * @see QUDefaultRequestExecutor
     */
    public static QURequestExecutor getRequestExecutor() {
        // Created on the first call, and later calls return that same instance.
        if (executor == null) {
            executor = new QUDefaultRequestExecutor();
        }
        return executor;
    }
}
