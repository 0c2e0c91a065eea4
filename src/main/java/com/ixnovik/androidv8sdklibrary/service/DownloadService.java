/*
 * Runs downloads one after another on a single background thread. A bound client calls
 * startDownload through the in-process binder, which queues download for that presentation.
 * download records a RUNNING row, fetch streams the response into a cache zip while broadcasting
 * percentages, and download then unzips, deletes the zip, writes the final state and broadcasts
 * the outcome. Cancellation goes through the synchronized cancelled set: cancelDownload adds a
 * guid, and fetch consumes it before its next write or once the stream ends.
 */
package com.ixnovik.androidv8sdklibrary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.database.QUDownloadedPresentationDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.syncengine.QUDownloadedPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPresentationDownloadState;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a presentation's assets for offline viewing: the server's zip of them is fetched with
 * progress broadcasts and unzipped into {filePath}/{guid}, where the SDK reads them; the
 * DownloadedPresentations row follows the download from RUNNING to DOWNLOADED, or FAILED.
 */
public class DownloadService extends Service {

    /**
     * One thread keeps downloads in the order startDownload was called, and client is only touched
     * from it.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Written from binder callers and read on the worker thread, hence the synchronized wrapper.
     */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());
    private OkHttpClient client;

    private final IDownload.Stub binder = new IDownload.Stub() {
        @Override
        public void startDownload(final QUPresentation presentation, QUDocument document, final String url, final String filePath) {
            // Drops any cancel mark still left for this guid, so a new download is not stopped at
            // its first buffer by an older cancel.
            cancelled.remove(presentation.getGuid());
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    download(presentation, url, filePath);
                }
            });
        }

        @Override
        public void cancelDownload(String presentationGuid) {
            cancelled.add(presentationGuid);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted after the process is killed; work only arrives through the
        // binder.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupts the running task and drops downloads still queued; those never write their
        // RUNNING row.
        worker.shutdownNow();
        super.onDestroy();
    }

    private void download(QUPresentation presentation, String url, String filePath) {
        String guid = presentation.getGuid();
        // The full row is stored as RUNNING before any byte is fetched; the closing update only
        // passes the guid and the new state.
        QUDownloadedPresentationDB db = new QUDownloadedPresentationDB(this);
        QUDownloadedPresentation row = new QUDownloadedPresentation();
        row.setGuid(guid);
        row.setJson(QUDefaultRequestExecutor.createGson().toJson(presentation));
        row.setMediaUrl(presentation.getMedia() == null ? null : presentation.getMedia().getUrl());
        row.setDownloadState(QUPresentationDownloadState.RUNNING);
        row.setFilePath(filePath);
        db.updateDownloadedPresentation(row);
        // One zip per guid in the cache directory, so a second download of the same presentation
        // overwrites it.
        File zip = new File(getCacheDir(), guid + ".zip");
        QUPresentationDownloadState state;
        try {
            // A cancelled fetch returns false, which maps to DELETED and skips the unzip. An
            // IOException from either fetch or unzip maps to FAILED.
            state = fetch(guid, url, zip) ? QUPresentationDownloadState.DOWNLOADED : QUPresentationDownloadState.DELETED;
            if (state == QUPresentationDownloadState.DOWNLOADED) {
                QUUtils.unzip(zip, new File(filePath, guid));
            }
        } catch (IOException e) {
            state = QUPresentationDownloadState.FAILED;
        }
        // Runs in every outcome, so a partial or cancelled file does not stay in the cache.
        zip.delete();
        db.updateDownloadedPresentation(guid, null, null, state, null);
        // DOWNLOADED sends COMPLETED, 100 and INTENT_ACTION_DOWNLOAD_COMPLETE. DELETED or FAILED
        // sends FAILED, 0 and INTENT_ACTION_PROGRESS, so listeners see a cancel as a failure.
        progress(guid, state == QUPresentationDownloadState.DOWNLOADED ? QUProgressState.COMPLETED : QUProgressState.FAILED,
                state == QUPresentationDownloadState.DOWNLOADED ? 100 : 0,
                state == QUPresentationDownloadState.DOWNLOADED ? QUConstants.INTENT_ACTION_DOWNLOAD_COMPLETE : QUConstants.INTENT_ACTION_PROGRESS);
    }

    /**
     * Writes the zip to the file; false when the download was cancelled on the way.
     */
    private boolean fetch(String guid, String url, File zip) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        Map<String, String> headers = QUConfigManager.getInstance().getDefaultHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        // A caller-set Accept-Encoding would make OkHttp return the body still encoded. Without
        // it, OkHttp negotiates gzip itself and decodes it, so the file gets the zip's own bytes.
        request.removeHeader("Accept-Encoding");
        // Built lazily on first use and reused; only the worker thread reaches it, so no lock is
        // taken.
        if (client == null) {
            client = new OkHttpClient.Builder().cookieJar(QUCookieJar.getInstance()).build();
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException, which download turns into
            // FAILED.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Download failed with " + response.code());
            }
            // contentLength is -1 when the length is unknown, for example after OkHttp decodes
            // gzip; no RUNNING progress is sent then.
            long total = response.body().contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                for (int count; (count = in.read(buffer)) != -1; ) {
                    // Checked before each write; remove consumes the mark, so it cannot stop a
                    // later download of the same guid.
                    if (cancelled.remove(guid)) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    read += count;
                    if (total > 0) {
                        // Long arithmetic keeps read*100 from overflowing on large files. For
                        // example, with total 1,000,000 and read 500,000 the result is 50. One
                        // broadcast goes out per buffer read.
                        progress(guid, QUProgressState.RUNNING, (int) (read * 100 / total), QUConstants.INTENT_ACTION_PROGRESS);
                    }
                }
            }
        }
        // A cancel that arrives after the last buffer but before this check still counts as
        // cancelled.
        return !cancelled.remove(guid);
    }

    /**
     * Always reports a PRESENTATION type with an empty message, as a local broadcast inside the
     * app process.
     */
    private void progress(String guid, QUProgressState state, int percentage, String action) {
        DataInfo dataInfo = new DataInfo(QUProgressType.PRESENTATION, guid, "");
        dataInfo.setProgressState(state);
        dataInfo.setProgressPercentage(percentage);
        Intent intent = new Intent(action);
        intent.putExtra(QUConstants.PRESENTATION_STATUS, dataInfo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
