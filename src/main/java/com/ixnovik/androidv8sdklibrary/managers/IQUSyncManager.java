package com.ixnovik.androidv8sdklibrary.managers;

/**
 * This handles the syncing from local DB cache to server.
 * Syncs all local cache to server and vice versa.
 */

public interface IQUSyncManager {

    /**
     * None of these sync calls take a completion handler or return a result.
     */
    void syncLocalDB();

    void startSyncJob();

    void networkChanged();

    void performSync();

    void syncOfflineViews();
}
