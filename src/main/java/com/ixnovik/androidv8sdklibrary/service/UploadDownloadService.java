/*
 * Drives the audit queue as a chain. uploadVideo posts uploadNext to the main looper, and
 * uploadNext claims one pending audit, marks it PROGRESS and calls send. Each path in send ends by
 * calling the completion handler, and finish then records the result. When the presentation has no
 * pending audit left, finish closes it out, then calls uploadNext again. The queue stops when no
 * audit is pending or the network check fails. File chunks are read and posted on the single
 * worker thread, and their response is posted back to the main handler. The other paths return
 * through the manager's own completion handlers.
 */
package com.ixnovik.androidv8sdklibrary.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.IQUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.managers.QURequestManager;
import com.ixnovik.androidv8sdklibrary.managers.database.QUAuditDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncTaskDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.network.QUJsonNode;
import com.ixnovik.androidv8sdklibrary.network.QUParamType;
import com.ixnovik.androidv8sdklibrary.network.QUPostParams;
import com.ixnovik.androidv8sdklibrary.network.QURequestType;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.network.QUURLBuilder;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUCookieJar;
import com.ixnovik.androidv8sdklibrary.utils.QUFileUploadWrapper;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the pending audits that the sync engine writes, one at a time in their order: media and
 * thumbnail files go up in chunks, user groups, links and documents go to their endpoints, and the
 * presentation audit saves the revision. Each audit ends COMPLETED or FAILED with its comment.
 * Progress goes out as a local INTENT_ACTION_PROGRESS broadcast; when a presentation has no audit left
 * its sync task completes and INTENT_ACTION_STATUS_COMPLETE carries the saved presentation.
 */
public class UploadDownloadService extends Service {

    /**
     * 512 KiB per chunk, which sets both the chunk count and the size of each request body.
     */
    private static final int CHUNK_SIZE = 512 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one file upload runs at a time, and client is only touched from this thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Guids whose chunked upload should stop. uploadFile consumes a mark before each chunk, and
     * uploadNext clears it when it starts an audit of that presentation, so only a mark set while
     * that audit runs can stop it.
     */
    private final Set<String> stopped = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keyed by revision guid; filled when a presentation save answers and emptied by
     * presentationDone, which puts the response into the completion broadcast.
     */
    private final Map<String, QUResponse<QUPresentation>> savedRevisions = new HashMap<>();
    private OkHttpClient client;
    /**
     * Overwritten by every uploadVideo call and read by uploadNext's network check.
     */
    private boolean uploadOnlyOnWifi;
    /**
     * True from claiming an audit until finish, so uploadNext never starts a second audit while
     * one is out.
     */
    private boolean running;

    private final IUpload.Stub binder = new IUpload.Stub() {
        @Override
        public void uploadVideo(boolean wifiOnly) {
            uploadOnlyOnWifi = wifiOnly;
            // Posting puts each binder-started run of uploadNext on the main thread, behind any
            // earlier run.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadNext();
                }
            });
        }

        @Override
        public void cancelUpload(String identifier) {
            // Only a chunked file upload checks this mark, at its next chunk; other audit types
            // run to completion.
            stopped.add(identifier);
        }

        @Override
        public void retryFailedPresentation(DataInfo dataInfo) {
            QUPresentation presentation = dataInfo.getUploadingPresentation();
            QUAuditDB auditDB = new QUAuditDB(UploadDownloadService.this);
            // Failed audits of this revision go back to PENDING with their retry count cleared, so
            // the queue can pick them up again. The queue then restarts with the current Wi-Fi
            // setting.
            List<QUAudit> failed = auditDB.getAllAudits(presentation.getGuid(), presentation.getRevisionGuid(),
                    Collections.singletonList(QUSyncState.FAILED), true);
            if (failed != null) {
                for (QUAudit audit : failed) {
                    audit.setState(QUSyncState.PENDING);
                    audit.setRetries(0);
                    auditDB.updateAudit(audit);
                }
            }
            uploadVideo(uploadOnlyOnWifi);
        }

        /**
         * Stops the presentation's upload between chunks and keeps its audits back until it resumes.
         */
        @Override
        public void pausePresentationQueued(DataInfo dataInfo) {
            String guid = dataInfo.getIdentifier();
            QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(UploadDownloadService.this);
            QULocalPresentation local = localPresentationDB.getPresentation(guid);
            // Without a local presentation for the guid, nothing is marked, stopped or paused.
            if (local == null) {
                return;
            }
            stopped.add(guid);
            // The revision guid comes from the stored JSON, because the sync task is looked up by
            // guid and revision.
            QUPresentation presentation = QUDefaultRequestExecutor.createGson().fromJson(local.getJson(), QUPresentation.class);
            QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(UploadDownloadService.this);
            QUSyncTask task = syncTaskDB.getSyncTask(guid, presentation.getRevisionGuid());
            if (task != null) {
                task.setState(QUSyncState.PAUSED);
                syncTaskDB.updateSyncTask(task);
            }
            local.setState(QULocalPresentationState.PAUSED);
            localPresentationDB.updatePresentation(local);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdownNow();
        super.onDestroy();
    }

    /**
     * Takes the next pending audit, unless one is being sent or only Wi-Fi may be used and there is none.
     */
    private void uploadNext() {
        // With wifi-only set on mobile data, or no network, this returns, and nothing in this
        // class tries again until uploadVideo is called.
        if (running || !QUUtils.isConnectedToNetwork(this) || (uploadOnlyOnWifi && QUUtils.isNetworkTypeMobile(this))) {
            return;
        }
        final QUAuditDB auditDB = new QUAuditDB(this);
        final QUAudit audit = auditDB.getPendingAudit();
        if (audit == null) {
            return;
        }
        // Set before send, because send can call its handler before returning (the unknown-type
        // path does). finish then clears it and moves on.
        running = true;
        // Clears an old stop mark, so this audit is not stopped at its first chunk by a pause from
        // earlier.
        stopped.remove(audit.getPresentationGuid());
        // Stored as PROGRESS before sending, so the database shows the audit as being sent.
        audit.setState(QUSyncState.PROGRESS);
        auditDB.updateAudit(audit);
        send(audit, new QUCompletionHandler<Object>() {
            @Override
            public void handleResponse(QUResponse<Object> response) {
                finish(audit, response);
            }
        });
    }

    private void finish(QUAudit audit, QUResponse<?> response) {
        QUAuditDB auditDB = new QUAuditDB(this);
        // Status 0 is what uploadFile returns when it is stopped, and any status-0 response is
        // handled this way. The audit goes back to PENDING with no retry counted and no comment.
        boolean paused = response.getStatusCode() == 0;
        if (paused) {
            audit.setState(QUSyncState.PENDING);
        } else if (response.isSuccessful()) {
            audit.setState(QUSyncState.COMPLETED);
            audit.setComment("");
        } else {
            audit.setState(QUSyncState.FAILED);
            audit.setRetries(audit.getRetries() + 1);
            // The comment holds the status code, a space, then the error message.
            audit.setComment(response.getStatusCode() + " " + response.getErrorMsg());
        }
        auditDB.updateAudit(audit);
        running = false;
        // The presentation is only closed out when none of its audits is pending, and never
        // straight after a stop.
        if (!paused && auditDB.getCurrentPresentationPendingAudit(audit.getPresentationGuid()) == null) {
            presentationDone(audit, auditDB.getFailedAudits(audit.getRevisionGuid()));
        }
        // Continues the chain with the next pending audit, or returns when there is none.
        uploadNext();
    }

    /**
     * With no audit left for the presentation its sync task ends COMPLETED, or FAILED when an audit
     * failed, and so does the local presentation; the end is broadcast.
     */
    private void presentationDone(QUAudit audit, List<QUAudit> failedAudits) {
        // Any failed audit of the revision counts, including ones that failed in earlier runs and
        // were not retried.
        boolean failed = failedAudits != null && !failedAudits.isEmpty();
        QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(this);
        QUSyncTask task = syncTaskDB.getSyncTask(audit.getPresentationGuid(), audit.getRevisionGuid());
        if (task != null) {
            task.setState(failed ? QUSyncState.FAILED : QUSyncState.COMPLETED);
            syncTaskDB.updateSyncTask(task);
        }
        // Removed on both success and failure, so the map does not keep it. It is null when this
        // service instance never saved that revision.
        QUResponse<QUPresentation> saved = savedRevisions.remove(audit.getRevisionGuid());
        QULocalPresentationDB localPresentationDB = new QULocalPresentationDB(this);
        QULocalPresentation local = localPresentationDB.getPresentation(audit.getPresentationGuid());
        if (local != null) {
            local.setState(failed ? QULocalPresentationState.FAILED : QULocalPresentationState.PUBLISHED);
            localPresentationDB.updatePresentation(local);
        }
        DataInfo dataInfo = new DataInfo(QUProgressType.PRESENTATION, audit.getPresentationGuid(), "");
        dataInfo.setProgressState(failed ? QUProgressState.FAILED : QUProgressState.COMPLETED);
        dataInfo.setProgressPercentage(failed ? 0 : 100);
        dataInfo.setPresentationResponse(saved);
        // On failure this sends FAILED, 0 and INTENT_ACTION_PROGRESS. On success it sends
        // COMPLETED, 100 and INTENT_ACTION_STATUS_COMPLETE with the saved response attached.
        broadcast(failed ? QUConstants.INTENT_ACTION_PROGRESS : QUConstants.INTENT_ACTION_STATUS_COMPLETE, dataInfo);
    }

    private void progress(String guid, QUProgressType type, QUProgressState state, int percentage) {
        DataInfo dataInfo = new DataInfo(type, guid, "");
        dataInfo.setProgressState(state);
        dataInfo.setProgressPercentage(percentage);
        broadcast(QUConstants.INTENT_ACTION_PROGRESS, dataInfo);
    }

    private void broadcast(String action, DataInfo dataInfo) {
        Intent intent = new Intent(action);
        intent.putExtra(QUConstants.PRESENTATION_STATUS, dataInfo);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; lower values mean more important,
        // so anything at or below IMPORTANCE_FOREGROUND counts as foreground.
        ActivityManager.getMyMemoryState(process);
        intent.putExtra(QUConstants.IS_APPLICATION_FOREGROUND,
                process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends one audit and hands its response to the handler on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(final QUAudit audit, final QUCompletionHandler handler) {
        Gson gson = QUDefaultRequestExecutor.createGson();
        IQUPresentationManager manager = QUPresentationManager.getInstance(this);
        String revision = audit.getRevisionGuid();
        String type = audit.getAssetType();
        // Every action other than Delete counts as add; only links tell Update apart from Add.
        boolean add = audit.getAction() != QUSyncAction.Delete;
        // Media audits take the file-upload path whatever their action, and thumbnails do so
        // unless the action is Delete. For these audits, the audit data holds the local file path.
        if ("media".equals(type) || ("thumbnail".equals(type) && add)) {
            final UploadData uploadData = new UploadData();
            uploadData.setFilePath(audit.getData());
            uploadData.setRevisionGuid(revision);
            uploadData.setAssetType("media".equals(type) ? QUAssetType.VIDEO : QUAssetType.THUMBNAIL);
            // File reading and posting stay off the main thread; the response is posted back, so
            // finish runs on the main thread for file audits.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    final QUResponse<Object> response = uploadFile(audit, uploadData);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.handleResponse(response);
                        }
                    });
                }
            });
        } else if ("thumbnail".equals(type)) {
            manager.deleteThumbnail(revision, handler);
        } else if ("presentation".equals(type) && !add) {
            // A presentation audit with a Delete action is sent as deleteMedia on the revision.
            manager.deleteMedia(revision, handler);
        } else if ("presentation".equals(type)) {
            final QUPresentation presentation = gson.fromJson(audit.getData(), QUPresentation.class);
            manager.savePresentationRevision(presentation, new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    // Stored before the handler runs, so presentationDone can find it if this was
                    // the presentation's last pending audit.
                    savedRevisions.put(presentation.getRevisionGuid(), response);
                    handler.handleResponse(response);
                }
            });
        } else if ("usergroups".equals(type)) {
            if (add) {
                manager.postUserGroup(revision, gson.fromJson(audit.getData(), QUUserGroup.class), handler);
            } else {
                manager.deleteUserGroup(revision, audit.getData(), handler);
            }
        } else if ("links".equals(type)) {
            if (audit.getAction() == QUSyncAction.Delete) {
                manager.deleteLink(revision, audit.getData(), handler);
            } else if (audit.getAction() == QUSyncAction.Update) {
                manager.updateLink(revision, gson.fromJson(audit.getData(), QULink.class), handler);
            } else {
                manager.addLink(revision, gson.fromJson(audit.getData(), QULink.class), handler);
            }
        } else if ("documents".equals(type)) {
            if (add) {
                List<QUPostParams> body = new ArrayList<>();
                // Documents are posted straight through the request manager, wrapped under the
                // DOCUMENT JSON node, to the revision's documents URL.
                body.add(new QUPostParams(QUJsonNode.DOCUMENT.getJsonNode(), gson.fromJson(audit.getData(), QUDocument.class)));
                Map<QUParamType, List<?>> params = new HashMap<>();
                params.put(QUParamType.POST_PARAMS, body);
                QURequestManager.getInstance(this).sendRequest(QURequestType.POST,
                        QUURLBuilder.getAssetsPostUrl(revision, QUConstants.DOCUMENTS), params, QUDocument.class, handler);
            } else {
                manager.deleteAttachment(revision, audit.getData(), handler);
            }
        } else if ("chapters".equals(type)) {
            // Chapters are only ever deleted, whatever the audit's action.
            manager.deleteChapter(revision, audit.getData(), handler);
        } else {
            // An unknown type fails with UNKNOWN at once. finish runs before send returns, and the
            // audit is counted as failed.
            QUResponse<Object> response = new QUResponse<>();
            response.setStatusCode(QUResponseCode.UNKNOWN);
            response.setErrorMsg("Unknown asset type " + type);
            handler.handleResponse(response);
        }
    }

    /**
     * Posts the file in chunks as multipart forms (name, chunk, chunks, file) to the revision's media
     * or thumbnail. A paused or cancelled presentation stops between chunks with status 0.
     */
    private QUResponse<Object> uploadFile(QUAudit audit, UploadData uploadData) {
        QUFileUploadWrapper file = new QUFileUploadWrapper(uploadData);
        QUResponse<Object> response = new QUResponse<>();
        String url = uploadData.getAssetType() == QUAssetType.VIDEO ? QUURLBuilder.getMediaUrl(uploadData.getRevisionGuid())
                : QUURLBuilder.getThumbnailUrl(uploadData.getRevisionGuid());
        // The count rounds up and is at least 1. For example, a 1,300,000-byte file gives
        // (1,300,000 + 524,287) / 524,288 = 3 chunks, and an empty file still sends one empty
        // chunk.
        file.setTotalNumberOfChunks((int) Math.max(1, (file.getTotalSize() + CHUNK_SIZE - 1) / CHUNK_SIZE));
        try (InputStream in = new FileInputStream(file.getAssetLocalFile())) {
            for (int chunk = 0; chunk < file.getTotalNumberOfChunks(); chunk++) {
                // Checked before every chunk, including the first. Removing the mark consumes it,
                // and status 0 sends the audit back to PENDING in finish.
                if (stopped.remove(audit.getPresentationGuid())) {
                    response.setStatusCode(0);
                    return response;
                }
                // Full chunks are CHUNK_SIZE; the last takes the rest. In the 1,300,000-byte
                // example, chunk 2 is 1,300,000 − 1,048,576 = 251,424 bytes.
                byte[] bytes = new byte[(int) Math.min(CHUNK_SIZE, file.getTotalSize() - (long) chunk * CHUNK_SIZE)];
                int read = 0;
                // A single read may return fewer bytes than asked, so it repeats until the chunk
                // is full.
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
                file.setChunkNumber(chunk);
                file.setCurrentChunkStream(new ByteArrayInputStream(bytes));
                // The chunk is not retried. A non-2xx status ends the upload here, and finish then
                // marks the audit FAILED.
                int status = postChunk(url, file, bytes);
                response.setStatusCode(status);
                if (status < 200 || status >= 300) {
                    response.setErrorMsg(QUResponseCode.parseCode(status));
                    return response;
                }
                // With 3 chunks the percentages sent are 33, 66 and 100.
                progress(audit.getPresentationGuid(), file.getProgressType(), QUProgressState.RUNNING,
                        (chunk + 1) * 100 / file.getTotalNumberOfChunks());
            }
        } catch (IOException e) {
            // A file or network error becomes UNKNOWN and fails the audit.
            response.setStatusCode(QUResponseCode.UNKNOWN);
            response.setErrorMsg(QUResponseCode.parseCode(QUResponseCode.UNKNOWN));
        }
        // After the last chunk this holds that chunk's 2xx status with no error message, which
        // finish treats as success.
        return response;
    }

    private int postChunk(String url, QUFileUploadWrapper file, byte[] bytes) throws IOException {
        // The chunk index is zero-based, and chunks carries the total count; both are sent as form
        // text next to the file bytes.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", file.getFileName())
                .addFormDataPart("chunk", String.valueOf(file.getChunkNumber()))
                .addFormDataPart("chunks", String.valueOf(file.getTotalNumberOfChunks()))
                .addFormDataPart("file", file.getFileName(), RequestBody.create(bytes, file.getMediaType()))
                .build();
        Request.Builder request = new Request.Builder().url(url).post(form);
        HashMap<String, String> headers = QUConfigManager.getInstance().getDefaultHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // The default Content-Type is left out so the request carries only the multipart
                // form type of its body.
                if (!header.getKey().equalsIgnoreCase("Content-Type")) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        // Built lazily and reused; only the worker thread reaches it through uploadFile.
        if (client == null) {
            client = new OkHttpClient.Builder().cookieJar(QUCookieJar.getInstance()).build();
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // Only the status code is kept; the body is closed unread when the block ends.
            return response.code();
        }
    }
}
