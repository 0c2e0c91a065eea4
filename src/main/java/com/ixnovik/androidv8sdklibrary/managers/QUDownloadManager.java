/*
 * Starts presentation downloads in a separate download service that it binds to, and removes
 * downloaded presentations from the local database and disk. startDownload first refreshes the
 * presentation from the server, then puts the request into the shared downloadData field. If the
 * service is already bound, startTask runs at once; if not, the service is started and bound, and
 * onServiceConnected calls startTask. startTask sends whatever downloadData holds when its
 * background thread runs. Removal marks the database row DELETED and deletes the folder
 * <filePath>/<guid>; restartDownload restarts the service after a delay while the app is in the
 * foreground.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.managers.database.QUDownloadedPresentationDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.search.QUSortOrder;
import com.ixnovik.androidv8sdklibrary.service.DownloadData;
import com.ixnovik.androidv8sdklibrary.service.IDownload;
import com.ixnovik.androidv8sdklibrary.syncengine.QUDownloadedPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationSortKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * QUDownload manager class responsible for downloading service manages the
 * download process through the IDownload interface
 */
public class QUDownloadManager implements IQUDownloadManager {

    private static final String TAG = "QUDownloadManager";
    /**
     * Lazily created shared instance; the context from the first getInstance call is the one every
     * later operation uses.
     */
    private static IQUDownloadManager instance;
    /**
     * Holds one pending request only; a second startDownload before the task runs overwrites it,
     * and the task reads whichever value is present then.
     */
    DownloadData downloadData;
    Context context;
    /**
     * Binder proxy to the service; null until a connection is made and again after a disconnect,
     * which makes the next startDownload bind again.
     */
    IDownload mIDownloadService = null;
    private boolean downloadOnlyOnWifi = false;
    /**
     * onServiceConnected fires after bindService in startDownload and immediately sends the
     * pending downloadData; exceptions there are only printed.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {

            try {
                mIDownloadService = IDownload.Stub.asInterface((IBinder) service);
                startTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mIDownloadService = null;
        }
    };

    /**
     * Bound to the main looper so the delayed restart in restartDownload runs on the main thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            int what = message.what;
            super.handleMessage(message);
        }
    };

    private QUDownloadManager(Context context) {
        this.context = context;
    }

    public static IQUDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new QUDownloadManager(context);
        }

        return instance;
    }

    private void startDownloadService(Context context) {
        // Skips startService when a service with this class name is already running in this app's
        // package.
        if (isServiceRunning(context, "com.ixnovik.androidv8sdklibrary.service.DownloadService")) {
            return;
        }
        context.startService(getDownloadServiceIntent());


    }

    private boolean isServiceRunning(Context context, String serviceName) {
        // Matches on both the class name and the app's own package name, so a service with the
        // same class name in another package does not count.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceName) && service.service.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns download service intent
     */
    private Intent getDownloadServiceIntent() {
        // Explicit intent: it carries an action, but the class name within this app's context
        // decides which service is started, bound or stopped.
        Intent downloadServiceIntent = new Intent("com.ixnovik.androidv8sdklibrary.service.DOWNLOADS");
        downloadServiceIntent.setClassName(context,
                "com.ixnovik.androidv8sdklibrary.service.DownloadService");
        return downloadServiceIntent;
    }

    @Override
    public void cancelDownload(String presentationGuid) {
        // The remote cancel is best effort; the finally block makes the local database update and
        // folder deletion happen even when the service is unbound or the call fails.
        try {
            if (mIDownloadService != null && presentationGuid != null) {
                mIDownloadService.cancelDownload(presentationGuid);
            }
        } catch (RemoteException e) {
            // ignored, the download is removed locally below
        } finally {
            removeDownload(presentationGuid);
        }
    }

    @Override
    public void startDownload(final QUPresentation presentation, final QUDocument document, String filePath) {

        // The latest presentation is fetched first; if that request fails or returns no data, the
        // caller's presentation object is used instead.
        QUPresentationManager.getInstance(context).getPresentation(presentation.getGuid(), new QUCompletionHandler<QUPresentation>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation> response) {

                QUPresentation updatedPresentation = presentation;

                if (response != null && response.isSuccessful() && response.getData() != null) {
                    updatedPresentation = response.getData();
                }
                // The download URL is derived from the presentation GUID, and the document and
                // target file path are passed through unchanged.
                DownloadData mDownloadData = new DownloadData(updatedPresentation, QUURLBuilder
                        .getPresentationDownloadUrl(updatedPresentation != null ? updatedPresentation.getGuid() : null),
                        document, filePath);
                downloadData = mDownloadData;
                // If the service is bound, the download starts now; otherwise the service is
                // started and bound, and startTask runs from onServiceConnected.
                if (mIDownloadService != null) {
                    startTask();
                } else {
                    QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "startDownload --> mIDownloadService is null");
                    if (mIDownloadService != null) {
                        context.unbindService(mServiceConnection);
                    }
                    // Starting the service before binding keeps it running after an unbind, as
                    // Android does for started services.
                    startDownloadService(context);
                    context.bindService(getDownloadServiceIntent(), mServiceConnection,
                            Context.BIND_AUTO_CREATE);
                }
            }
        });

    }

    @Override
    public void setDownloadOnlyOnWifi(boolean downloadOnlyOnWifi) {
        this.downloadOnlyOnWifi = downloadOnlyOnWifi;
    }

    @Override
    public void removeDownload(String presentationGuid) {

        // A null GUID is ignored; no database or disk change is made.
        if (presentationGuid == null) return;
        // The row is marked DELETED with null fields and zero counts, and only then read back to
        // find the folder path.
        QUDownloadedPresentationDB downloadedPresentationDB = new QUDownloadedPresentationDB(context);
        //Update database about the deleted status
        downloadedPresentationDB.updateDownloadedPresentation(presentationGuid, null,
                null, QUPresentationDownloadState.DELETED,
                null, 0, 0);
        //Get downloaded presentation
        QUDownloadedPresentation downloadedPresentation = downloadedPresentationDB.getDownloadedPresentation(presentationGuid);

        if (null != downloadedPresentation) {
            String filePath = downloadedPresentation.getFilePath();
            //Delete files from disk
            if (filePath != null) {
                // Each presentation lives in a folder named by its GUID under its file path; file
                // path "/data/x" and GUID "g1" give "/data/x/g1".
                File presentationDir = new File(filePath + "/" + presentationGuid);
                QUUtils.deleteRecursive(presentationDir);
            }
        }
    }

    @Override
    public void removeAllDownloads() {
        //Delete all database entries
        QUDownloadedPresentationDB downloadedPresentationDB = new QUDownloadedPresentationDB(context);
        // Only rows that are DOWNLOADED, QUEUED or RUNNING are handled; rows in any other state
        // are left untouched.
        List<QUPresentationDownloadState> statusList = new ArrayList<QUPresentationDownloadState>();

        statusList.add(QUPresentationDownloadState.DOWNLOADED);
        statusList.add(QUPresentationDownloadState.QUEUED);
        statusList.add(QUPresentationDownloadState.RUNNING);
        // Sorted by last update date, newest first, so removals run in that order.
        List<QUDownloadedPresentation> downloadedPresentationList = downloadedPresentationDB.getAllDownloadedPresentationsWithStates(statusList, true, QULocalPresentationSortKey.LAST_UPDATE_DATE, QUSortOrder.descending);

        if (downloadedPresentationList != null) {
            for (QUDownloadedPresentation downloadedPresentation : downloadedPresentationList
                    ) {
                // cancelDownload also runs removeDownload for this GUID; the file path below comes
                // from the record read into the list before that.
                cancelDownload(downloadedPresentation.getGuid());

                downloadedPresentationDB.updateDownloadedPresentation(downloadedPresentation.getGuid(), null,
                        null, QUPresentationDownloadState.DELETED,
                        null, 0, 0);

                String filePath = downloadedPresentation.getFilePath();
                //Delete files from disk
                if (filePath != null) {
                    File presentationDir = new File(filePath +
                            "/" + downloadedPresentation.getGuid());
                    QUUtils.deleteRecursive(presentationDir);
                }
            }
        }
    }


    @Override
    public void restartDownload(final BroadcastReceiver receiver) {
        // Runs 3000 ms later and does nothing if the app is not in the foreground at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!QUUtils.foregrounded()) {
                    return;
                }
                stopService();
                // The restarted service is sent a DownloadData whose four fields are all null.
                downloadData = new DownloadData(null, null, null, null);
                startDownloadService(context);
                // peekService returns a binder only if the service is already bound; otherwise
                // nothing is sent to the service here.
                IBinder service = receiver.peekService(context,
                        getDownloadServiceIntent());
                if (service != null) {
                    try {
                        mIDownloadService = IDownload.Stub.asInterface((IBinder)
                                service);
                        startTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3000);
    }


    private void stopService() {
        // Stops the service only when the running-services check finds it.
        if (isServiceRunning(context, "com.ixnovik.androidv8sdklibrary.service.DownloadService")) {
            context.stopService(getDownloadServiceIntent());
        }
    }

    private void startTask() {
        // The service is taken here, so a disconnect before the task runs clears only the field.
        final IDownload service = mIDownloadService;
        // The remote call runs on a background thread, so the caller on the main thread, such as
        // onServiceConnected, does not block on the service.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // downloadData is read when the task runs, not when it is scheduled.
                    service.startDownload(downloadData.getQuPresentation(),
                            downloadData.getQuDocument(), downloadData.getApiKey(),
                            downloadData.getFilePath());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

        };
        // The thread pool executor lets several download tasks run in parallel instead of one
        // after another on AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
