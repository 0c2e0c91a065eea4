package com.ixnovik.androidv8sdklibrary.managers;

import android.content.BroadcastReceiver;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;

/**
 * Downloads of presentation documents. Tasks are addressed by the string id used in cancelDownload
 * and removeDownload.
 */
public interface IQUDownloadManager {
    //set wifi only property on download task
    void setDownloadOnlyOnWifi(boolean val);

    //initiate a downloadable task
    void startDownload(QUPresentation presentation, QUDocument presentationModel, String newPath);

    //Cancel a downloadable task by its identifier
    void cancelDownload(String id);

    //Start or reconnect to ongoing download
    void restartDownload(BroadcastReceiver receiver);

    //Remove one downloadable task
    void removeDownload(String id);

    //Remove all downloadable task
    void removeAllDownloads();
}
