/*
 * Declares the contract for controlling file uploads to the server: cancelling one or all uploads,
 * pausing, retrying failures, and a Wi-Fi-dependent policy.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;

/**
 * This handles uploading of files to server
 */
public interface IQUUploadManager {

    void setUploadOnlyOnWifi(boolean uploadOnlyOnWifi);

    void syncPresentation();

    void cancelUploading(String presentationId);

    void cancelAllUploads();

    void pausePresentationQueued(String presentationId);

    int getValidNetworkStatus();

    void retryFailedPresentation(QUPresentation presentation);

}
