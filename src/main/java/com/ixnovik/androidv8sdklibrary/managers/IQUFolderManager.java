/*
 * Contract for fetching folders filtered by QUQueryParams and delivering them as an array to a
 * completion handler; the call may throw QUUninitializedException.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.exceptions.QUUninitializedException;
import com.ixnovik.androidv8sdklibrary.model.QUFolder;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;

public interface IQUFolderManager {
    void getAllFolders(QUQueryParams queryParams, QUCompletionHandler<QUFolder[]> getAllFoldersHandler) throws QUUninitializedException;
}
