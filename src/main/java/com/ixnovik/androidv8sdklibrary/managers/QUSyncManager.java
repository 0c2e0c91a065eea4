/*
 * Keeps locally edited presentations and related records in step with the server, as one shared
 * instance per process. Each public entry point first checks for a network connection and, except
 * syncOfflineViews, for a signed-in user. startSyncJob then takes queued sync tasks from the task
 * database one at a time: it marks each in progress, sends it to the presentation manager by
 * action, saves the result and calls itself again from the callback. When no task is left it hands
 * over to the upload manager. Add and update tasks compare the local JSON with the server copy and
 * write numbered audit rows to the audit database. Progress goes out as local broadcasts posted on
 * the main thread, and throttling uses timestamps kept in the sync settings database.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.managers.database.QUAuditDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationAssetDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QULocalPresentationDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUOfflineViewsDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncSettingsDB;
import com.ixnovik.androidv8sdklibrary.managers.database.QUSyncTaskDB;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUChapter;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QULink;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUThumbnail;
import com.ixnovik.androidv8sdklibrary.model.presentation.common.QUBoolean;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUMedia;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.model.user.QUUserGroup;
import com.ixnovik.androidv8sdklibrary.network.QUDefaultRequestExecutor;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.reporting.QUViewEvent;
import com.ixnovik.androidv8sdklibrary.search.QUQueryParams;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAudit;
import com.ixnovik.androidv8sdklibrary.syncengine.QULocalPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.QUOfflineView;
import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncSettings;
import com.ixnovik.androidv8sdklibrary.syncengine.QUSyncTask;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncAction;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncSettingKey;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUSyncTaskType;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUDateEnum;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class QUSyncManager implements IQUSyncManager {
    /**
     * Log tag used for every message this class writes through the SDK logger.
     */
    private final String TAG = QUSyncManager.class.getSimpleName();
    /**
     * Shared instance for the whole process, created on the first getInstance call and never
     * replaced afterwards.
     */
    private static IQUSyncManager instance = null;
    /**
     * Context kept from the first getInstance call; every database helper, manager lookup and
     * broadcast in this class is built from it.
     */
    private Context context;

    /**
     * Private so that getInstance is the only way to create the manager.
     */
    private QUSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the same object after the first call, so a context passed on any later call is
     * ignored.
     */
    public static IQUSyncManager getInstance(Context context) {
        if (instance == null) {
            // Creation is a plain null check with no locking.
            instance = new QUSyncManager(context);
        }
        return instance;
    }

    /**
     * Full refresh: it runs network and user checks, refreshes presentation types when their
     * interval has passed, refreshes presentations, and then starts the local database sync, all
     * from one background task.
     */
    @Override
    public void performSync() {
        // Network is not available.So syncing can't be done.
        if(QUUtils.isConnectedToNetwork(context)==false){
            // Without a connection nothing is queued, and the caller gets no signal other than
            // this log line.
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "performSync : No Network connection.Try when network available.");
            return;
        }
        // A signed-in user is needed because every later step calls server APIs on that user's
        // behalf.
        if(QUAuthManager.getInstance(context).getCurrentUser() == null){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "performSync : User not logged in to perform sync.");
            return;
        }
        // The network calls and database reads below run off the main thread inside this
        // AsyncTask; the anonymous task returns null because its result is never used.
        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... strings) {
                try{
                    // Presentation types are refreshed only when no timestamp is stored yet or the
                    // stored one is at least QUConstants.SYNC_QUMULO_INTERVAL hours old; the
                    // timestamp is renewed in syncLocalPresentationTypes only after a response
                    // that carries data.
                    if (syncRequired(QUSyncSettingKey.SYNC_QUMULO_INTERVAL, QUConstants.SYNC_QUMULO_INTERVAL)){
                        //sync local presentation types.
                        syncLocalPresentationTypes();
                    }
                    //refresh presentations
                    syncLocalPresentations();
                    // syncLocalDB checks network and user again, queues its own AsyncTask and then
                    // runs startSyncJob on this background thread.
                    syncLocalDB();
                }catch (Exception exp){
                    // Any exception stops the remaining steps of this run; it is only logged and
                    // not passed on.
                    QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "performSync failed with reason : " + exp.getLocalizedMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Runs the throttle checks for audits, events, types and categories in a background task, then
     * starts the sync task queue.
     */
    @Override
    public void syncLocalDB() {
        // Network is not available.So syncing can't be done.
        if(QUUtils.isConnectedToNetwork(context)==false){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "syncLocalDB : No Network connection.Try when network available.");
            return;
        }
        if(QUAuthManager.getInstance(context).getCurrentUser() == null){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "syncLocalDB : User not logged in to perform sync.");
            return;
        }
        // execute() only queues this task; startSyncJob at the end of the method runs at once on
        // the calling thread and does not wait for the checks below.
        new AsyncTask<String, String, String>() {
            protected String doInBackground(String... strings) {
                try {
                    if (syncRequired(QUSyncSettingKey.SYNC_AUDIT, QUConstants.SYNC_AUDIT_INTERVAL)) {
                        //TODO Sync all audits that are not synched to the server
                        //Here we get all the Audits which have state other than Completed and status update as Failed.
                        //Perform sync if there are any.
                    }
                    if (syncRequired(QUSyncSettingKey.SYNC_AUDIT, QUConstants.SYNC_AUDIT_INTERVAL)) {
                        //TODO Sync all loginEvents, playlistEvents that are not synched to the server
                    }
                    if (syncRequired(QUSyncSettingKey.SYNC_QUMULO_INTERVAL, QUConstants.SYNC_QUMULO_INTERVAL)) {
                        //TODO Sync presentation types with the server. We can also do a selective sync. i.e not remove if no change.
                    }
                    if (syncRequired(QUSyncSettingKey.SYNC_QUMULO_INTERVAL, QUConstants.SYNC_QUMULO_INTERVAL)) {
                        //TODO Sync categories with server: We can also do a selective sync. i.e not remove if no change.
                    }
                } catch (Exception exp) {
                    // A failure in the throttle checks is logged and does not stop startSyncJob,
                    // which has already been reached or soon will be on the caller's thread.
                    QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "syncLocalDB failed with reason : " + exp.getLocalizedMessage());
                }
                return null;
            }
        }.execute();
        //Kick off the sync operations
        startSyncJob();
    }

    /**
     * Decides whether the work guarded by key is due, based on a timestamp saved as a string under
     * key.toString(). It returns true when no row exists. It returns false when a row exists but
     * its value is null or does not parse to a date. Otherwise it returns true when
     * QUUtils.getDateFrom, asked for HOURS between the stored date and now, gives at least hours.
     * For example, with hours = 24 a value of 30 means a sync is needed and a value of 10 means it
     * is not.
     */
    final boolean syncRequired(QUSyncSettingKey key, int hours){
        boolean isRequired=true;
        QUSyncSettingsDB db = new QUSyncSettingsDB(context);
        //check if record available in Settings
        if(db.getSettings(key.toString())!=null){
            // The row is read a second time here; the first read only tests that it exists.
            QUSyncSettings settings = db.getSettings(key.toString());
            String curSetting = settings.getSettingValue();
            //No sync required unless the last sync is older than the threshold value.
            isRequired = false;
            if(curSetting!=null){
                // The pattern must match the one updateSyncTime writes; a value written in any
                // other format gives a null date here and so no sync.
                Date date = QUUtils.getDateFromString(curSetting,"E, dd MMM yyyy HH:mm:ss Z");
                Date today = new Date();
                if(date!=null) {
                    // The difference is cast to long, so any fraction is dropped: a value such as
                    // 23.9 becomes 23 and stays below a 24-hour threshold.
                    long flag = (long) QUUtils.getDateFrom(date,today,QUDateEnum.HOURS);
                    if (flag >= hours) {
                        isRequired = true;
                    }
                }
            }

        }
        return isRequired;
    }
    /**
     * Refreshes presentation types with an empty QUQueryParams, and renews the
     * SYNC_QUMULO_INTERVAL timestamp only after a response that carries data.
     */
    final void syncLocalPresentationTypes(){
        //Now call sync the presentation with the server
        QUQueryParams queryParams =  new QUQueryParams();
        IQUPresentationManager manager = QUPresentationManager.getInstance(context);
        manager.refreshPresentationTypes(queryParams, new QUCompletionHandler<QUPresentationType[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentationType[]> response) {
                // A response without data leaves the old timestamp in place, so syncRequired still
                // reports the refresh as due and the next performSync tries again.
                if(response.getData()!=null) {
                    //if presentation refresh is done update the settings
                    updateSyncTime(QUSyncSettingKey.SYNC_QUMULO_INTERVAL);
                }
            }
        });
    }
    /**
     * Refreshes the presentation list through the presentation manager; it has no throttle of its
     * own and runs on every performSync.
     */
    final void syncLocalPresentations(){
        //Now call sync the presentation with the server
        IQUPresentationManager manager = QUPresentationManager.getInstance(context);
        // The SYNC_PRESENTATION timestamp is written on every response, whether or not the refresh
        // worked, because the callback never checks the response.
        manager.refreshPresentations(new QUCompletionHandler<QUPresentation[]>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation[]> response) {
                    //if presentation refresh is done update the settings
                    updateSyncTime(QUSyncSettingKey.SYNC_PRESENTATION);
            }
        });
    }
    /**
     * Stores the current time under key in the same "E, dd MMM yyyy HH:mm:ss Z" pattern that
     * syncRequired parses, which restarts the interval for that key.
     */
    private void updateSyncTime(QUSyncSettingKey key){
        QUSyncSettingsDB db = new QUSyncSettingsDB(context);
        String today = QUUtils.getFormattedDateString(new Date(),"E, dd MMM yyyy HH:mm:ss Z");
        db.updateSetting(key.toString(), today);
    }

    /**
     * Start the Sync Job
     * Picks up the next sync task and processes it.
     */
    @Override
    public void startSyncJob() {
        // The same connection and user checks as the other entry points; they run again on every
        // recursive call made from a task callback.
        if(QUUtils.isConnectedToNetwork(context)==false){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "startSyncJob : No Network connection.Try when network available.");
            return;
        }
        if(QUAuthManager.getInstance(context).getCurrentUser() == null){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "startSyncJob : User not logged in to perform sync.");
            return;
        }
        // Pending offline view events are sent first, so every pass through the queue, including
        // each recursive call, also tries to deliver them.
        syncOfflineViews();
        //get gson instance
        Gson gson = QUDefaultRequestExecutor.createGson();
        IQUPresentationManager presentationManager = QUPresentationManager.getInstance(context);
        QULocalPresentationDB qulocalPresentationDB = new QULocalPresentationDB(context);
        QUSyncTaskDB qusyncTaskDB = new QUSyncTaskDB(context);
        // The next task to process comes from the task database; null means the queue is empty.
        final QUSyncTask syncTask = qusyncTaskDB.getSyncTask();
        if(syncTask == null){
            // An empty queue ends the chain of recursive calls, and the upload manager's
            // presentation sync runs instead.
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "startSyncJob : No syncTask found.");
            //Perform presentation sync when no sync tasks left.
            syncPresentation();
            return;
        }else{
            //Alert Sync activities are in Progress.
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, TAG, "startSyncJob : syncTask found " + syncTask.getTargetGuid());
        }
        // The task is saved as PROGRESS before any server call, so resetSyncTaskProgressStatus can
        // find it if the network drops while it is running.
        syncTask.setState(QUSyncState.PROGRESS);
        qusyncTaskDB.updateSyncTask(syncTask);
        // Only Presentation tasks are sent on; for any other type the method returns with the task
        // left in PROGRESS and does not call itself again.
        if(syncTask.getTaskType().name().equals(QUSyncTaskType.Presentation.name())){
            //send progress Update .
            sendDelegationUpdates(syncTask.getTargetGuid(), QUProgressType.PRE_PROCESS, QUProgressState.PICKED,0);
            //Perform the respective action
            if (syncTask.getAction().equals(QUSyncAction.Update) || syncTask.getAction().equals(QUSyncAction.Add)) {
                // Add and Update do not call startSyncJob again; this path ends in the upload
                // manager's presentation sync or in a FAILED task state.
                doPresentationAddUpdateAction(syncTask);
            } else if (syncTask.getAction().equals(QUSyncAction.Delete)) {
                // Deletes the presentation on the server; the local row is removed only after a
                // successful response, so a failed delete keeps the local copy.
                presentationManager.deletePresentation(syncTask.getTargetGuid(), new QUCompletionHandler<Boolean>() {
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        if (response.isSuccessful()) {
                            syncTask.setState(QUSyncState.COMPLETED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.COMPLETED,100);
                            // The local row is deleted only after the server confirms the delete.
                            qulocalPresentationDB.deletePresentation(syncTask.getTargetGuid());
                        } else {
                            syncTask.setState(QUSyncState.FAILED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                        }
                        // The final state is saved before startSyncJob runs again, so the next
                        // pass starts from the stored outcome of this task.
                        qusyncTaskDB.updateSyncTask(syncTask);
                        // This recursive call moves the queue on to the next task after a success
                        // or a failure.
                        startSyncJob();
                    }
                });
            } else if (syncTask.getAction().equals(QUSyncAction.Withdraw)) {
                // Withdraw follows the same pattern as delete, but the local presentation row is
                // kept whatever the outcome.
                presentationManager.withDrawPresentation(syncTask.getTargetGuid(), new QUCompletionHandler<Boolean>() {
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        // The result only sets the task state and a 100% or 0% progress broadcast;
                        // nothing local changes.
                        if (response.isSuccessful()) {
                            syncTask.setState(QUSyncState.COMPLETED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.COMPLETED,100);
                        } else {
                            syncTask.setState(QUSyncState.FAILED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                        }
                        qusyncTaskDB.updateSyncTask(syncTask);
                        startSyncJob();
                    }
                });
            } else if (syncTask.getAction().equals(QUSyncAction.RePublish)){
                //RePublish action will be handled here.
                presentationManager.rePublishPresentation(syncTask.getTargetGuid(), new QUCompletionHandler<Boolean>() {
                    // RePublish works the same way as withdraw: the task state is saved, a
                    // broadcast is sent and the next task is started.
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        if (response.isSuccessful()) {
                            syncTask.setState(QUSyncState.COMPLETED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.COMPLETED,100);
                        } else {
                            syncTask.setState(QUSyncState.FAILED);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                        }
                        qusyncTaskDB.updateSyncTask(syncTask);
                        startSyncJob();
                    }
                });
            }
        }
    }
    /**
     * Hands the audits written for a presentation over to the upload manager's sync.
     */
    private void syncPresentation() {
        QUUploadManager.getInstance(context).syncPresentation();
    }
    /**
     * Handles Add and Update tasks. It reads the locally saved presentation JSON for the task's
     * target GUID, which must exist, and either creates a presentation that was made offline or
     * compares the edit with the server copy.
     */
    private void doPresentationAddUpdateAction(final QUSyncTask syncTask) {
        final QULocalPresentationDB qulocalPresentationDB = new QULocalPresentationDB(context);
        final QULocalPresentation qulocalPresentation = qulocalPresentationDB.getPresentation(syncTask.getTargetGuid());
        Gson gson = QUDefaultRequestExecutor.createGson();
        // The local edit is stored as JSON and rebuilt with the SDK's shared Gson configuration,
        // so its fields match what the server APIs expect.
        final QUPresentation modifiedPresentation = gson.fromJson(qulocalPresentation.getJson(), QUPresentation.class);
        // A presentation created offline is recognised by a GUID that equals its revision GUID and
        // contains "QU_OFFLINE_"; the server does not know such a GUID yet.
        if(modifiedPresentation.getGuid() != null && modifiedPresentation.getGuid().equals(modifiedPresentation.getRevisionGuid())
                && modifiedPresentation.getGuid().contains("QU_OFFLINE_")){
            handleOfflinePresentationCreation(syncTask, modifiedPresentation);
        }else {
            // The server copy becomes the baseline, and audits are written only for the
            // differences between it and the local edit.
            QUPresentationManager.getInstance(context).getPresentation(syncTask.getTargetGuid(), new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    // NOT_FOUND on the GUID leads to a second lookup by the local revision GUID;
                    // if that lookup returns no data, the task is left as it is with no broadcast.
                    if (response.getStatusCode() == QUResponseCode.NOT_FOUND) {
                        //get the presentation from server
                        QUPresentationManager.getInstance(context).getPresentation(modifiedPresentation.getRevisionGuid(), new QUCompletionHandler<QUPresentation>() {
                            @Override
                            public void handleResponse(QUResponse<QUPresentation> response) {
                                if (response.getData() != null) {
                                    QUPresentation originalPresentation = response.getData();
                                    // The audits are written first, and only then does the upload
                                    // manager's sync run, so it sees the full set of audits for
                                    // this revision.
                                    identifyPresentationDeltaChanges(modifiedPresentation, originalPresentation);
                                    syncPresentation();
                                }
                            }
                        });
                    } else {
                        // Any other failure, or a success with no data, goes to the FAILED branch.
                        if (response.isSuccessful() && response.getData() != null) {
                            QUPresentation originalPresentation = response.getData();
                            identifyPresentationDeltaChanges(modifiedPresentation, originalPresentation);
                            syncPresentation();
                        } else {
                            // On failure both the sync task and the local presentation are marked
                            // FAILED and a 0% FAILED update is broadcast; startSyncJob is not
                            // called again from here.
                            syncTask.setState(QUSyncState.FAILED);
                            (new QUSyncTaskDB(context)).updateSyncTask(syncTask);
                            qulocalPresentation.setState(QULocalPresentationState.FAILED);
                            qulocalPresentationDB.updatePresentation(qulocalPresentation);
                            sendDelegationUpdates(syncTask.getTargetGuid(),QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Method that is used to sync a presentation that was created offline.
     */
    private void handleOfflinePresentationCreation(final QUSyncTask syncTask, final QUPresentation modifiedPresentation) {
        // Before creating an offline-made presentation on the server, checks that its alias, if it
        // has one, is still free.
        final String offlineGuid = modifiedPresentation.getGuid();
        if(offlineGuid!=null && (offlineGuid != modifiedPresentation.getRevisionGuid()
                || !offlineGuid.contains("QU_OFFLINE_"))) {
            // With no valid alias there is nothing to check, so the presentation goes straight to
            // conversion.
            if(QUUtils.isValidString(modifiedPresentation.getAlias())){
                final String alias = modifiedPresentation.getAlias();
                QUPresentationManager.getInstance(context).isAliasAvailable(alias, new QUCompletionHandler<Boolean>() {
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        // Conversion continues only when the call works and the server answers
                        // true; a null response, an error or false all count as "alias taken".
                        if (response != null && response.isSuccessful() && response.getData()) {
                            convertOfflineToOnlinePresentation(syncTask,modifiedPresentation);
                        } else {
                            // The edit is saved back locally as DRAFT, so the user can choose
                            // another alias, and the task is marked FAILED.
                            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR, TAG, "This alias " + alias + " is already in use. Please choose another.");
                            syncTask.setState(QUSyncState.FAILED);
                            QULocalPresentationDB qulocalPresentationDB = new QULocalPresentationDB(context);
                            QUSyncTaskDB qusyncTaskDB = new QUSyncTaskDB(context);
                            Gson gson = QUDefaultRequestExecutor.createGson();

                            // The task state is saved before the local update and the FAILED
                            // broadcast.
                            qusyncTaskDB.updateSyncTask(syncTask);
                            //Save the changes to local
                            qulocalPresentationDB.updatePresentation(modifiedPresentation.getGuid(), gson.toJson(modifiedPresentation),
                                    QULocalPresentationState.DRAFT, QUBoolean.OPTIONAL);
                            sendDelegationUpdates(syncTask.getTargetGuid(), QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                        }
                    }
                });
            }else{
                convertOfflineToOnlinePresentation(syncTask,modifiedPresentation);
            }
        }
    }

    /**
     * Creates a server revision for an offline presentation and moves all local records from the
     * offline GUID to the GUIDs the server assigns.
     */
    private void convertOfflineToOnlinePresentation(final QUSyncTask syncTask, final QUPresentation modifiedPresentation) {
        final String offlineGuid = modifiedPresentation.getGuid();
        //To convert the presentation we need to call presentation api.
        if (offlineGuid != null) {
            //Offline presentation create.first create it on the server
            QUPresentationManager.getInstance(context).createPresentationRevisionAtServer(modifiedPresentation.getType().getGuid(), new QUCompletionHandler<QUPresentation>() {
                @Override
                public void handleResponse(QUResponse<QUPresentation> response) {
                    // A success with no data counts as a failure and goes to the else branch at
                    // the end of the callback.
                    if (response.isSuccessful() && response.getData() != null) {
                        QUPresentation createdPresentation = (QUPresentation) response.getData();
                        // The offline GUID is kept so that its local row can be deleted once the
                        // row has been stored under the server GUID.
                        String presentationGuidToBeDeleted = modifiedPresentation.getGuid();
                        //we need to update the original presentation with correct values.
                        modifiedPresentation.setGuid(createdPresentation.getGuid());
                        modifiedPresentation.setRevisionGuid(createdPresentation.getRevisionGuid());
                        modifiedPresentation.setOwner(createdPresentation.getOwner());
                        modifiedPresentation.setPublisher(createdPresentation.getPublisher());
                        modifiedPresentation.setTemplates(createdPresentation.getTemplates());
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        //Now with the created presentation Guid we save the presentation to the existing db
                        QULocalPresentationDB qulocalPresentationDB = new QULocalPresentationDB(context);
                        //Get the local presentation if it wasn't deleted by the end user.
                        QULocalPresentation existingLocalPresentation = qulocalPresentationDB.getPresentation(offlineGuid);
                        QULocalPresentationState curState=null;
                        // A null result means the user deleted the presentation locally, so there
                        // is no row to move and only assets and the task are moved.
                        if (existingLocalPresentation != null) {
                            curState=existingLocalPresentation.getState();
                            // The existing row object is given the server GUID and the updated
                            // JSON, then saved; after that, the row under the offline GUID is
                            // deleted.
                            existingLocalPresentation.setGuid(modifiedPresentation.getGuid());
                            existingLocalPresentation.setJson(gson.toJson(modifiedPresentation,QUPresentation.class));
                            qulocalPresentationDB.updatePresentation(existingLocalPresentation);
                            if (presentationGuidToBeDeleted != null) {
                                qulocalPresentationDB.deletePresentation(presentationGuidToBeDeleted);
                            }
                        }
                        //Change the sourceGuid of the assets.
                        QULocalPresentationAssetDB qulocalPresentationAssetDB = new QULocalPresentationAssetDB(context);
                        // Assets found under the offline GUID are moved to the server GUID one by
                        // one, so later uploads attach them to the new presentation.
                        List<QUPresentationAsset> assetList = qulocalPresentationAssetDB.getPresentationAssets(offlineGuid, QUAssetType.ALL);
                        if (assetList != null) {
                            for (QUPresentationAsset asset : assetList) {
                                asset.setPresentationGuid(modifiedPresentation.getGuid());
                                qulocalPresentationAssetDB.updatePresentationAsset(asset);
                            }
                        }
                        //Delete the existing sync task added for this presentation
                        QUSyncTaskDB qusyncTaskDB = new QUSyncTaskDB(context);
                        // The task is deleted under its old identity and then saved again with the
                        // server's target and revision GUIDs.
                        qusyncTaskDB.deleteSyncTask(syncTask);
                        //Now add the sync task again for the new revision.
                        syncTask.setTargetGuid(modifiedPresentation.getGuid());
                        syncTask.setRevisionGuid(modifiedPresentation.getRevisionGuid());
                        qusyncTaskDB.updateSyncTask(syncTask);
                        // If the local row was marked DELETED, the new server revision is deleted
                        // with no callback, and no audits or upload sync follow.
                        if(curState!=null && curState == QULocalPresentationState.DELETED) {
                            String revisionGuidToBeDeleted = null;
                            if (modifiedPresentation != null) {
                                revisionGuidToBeDeleted = modifiedPresentation.getRevisionGuid();
                            }
                            if (revisionGuidToBeDeleted != null) {
                                //deleted the revision of the presentation.
                                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG, TAG, "Deleting revision with revisionGuid :" + revisionGuidToBeDeleted);
                                QUPresentationManager.getInstance(context).deletePresentation(revisionGuidToBeDeleted, null);
                            }
                        }else{
                            // Otherwise the local edit is compared with the newly created server
                            // presentation, so its assets are written as audits for the new
                            // revision.
                            QUPresentation serverPresentation = response.getData();
                            identifyPresentationDeltaChanges(modifiedPresentation,  serverPresentation);
                            //now sync the presentation
                            syncPresentation();
                            //Need to update the status update to UI.
                            response.setData(modifiedPresentation);
                            //Custom status code for the converted presentation response.
                            response.setStatusCode(QUResponseCode.REFRESH);
                            DataInfo dataInfo = new DataInfo(QUProgressType.PRESENTATION, modifiedPresentation.getGuid(), "");
                            dataInfo.setPresentationResponse(response);
                            updateProgress(dataInfo);
                        }
                    } else {
                        // Creation failed: the task is marked FAILED and the edit is saved locally
                        // as FAILED under the offline GUID it still has.
                        syncTask.setState(QUSyncState.FAILED);
                        (new QUSyncTaskDB(context)).updateSyncTask(syncTask);
                        QULocalPresentationDB qulocalPresentationDB = new QULocalPresentationDB(context);
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        //Save the changes to local
                        qulocalPresentationDB
                                .updatePresentation(modifiedPresentation.getGuid(), gson.toJson(modifiedPresentation), QULocalPresentationState.FAILED, QUBoolean.OPTIONAL);
                        sendDelegationUpdates(syncTask.getTargetGuid(), QUProgressType.PRESENTATION,QUProgressState.FAILED,0);
                    }
                }
            });
        }
    }

    /**
     * Method that is used to compare the delta changes and then create audits accordingly.
     */
    public void identifyPresentationDeltaChanges(QUPresentation modifiedPresentation, QUPresentation originalPresentation) {
        // Without a revision GUID the audits would have no revision to attach to, so no audits are
        // written.
        if (modifiedPresentation.getRevisionGuid() == null) {
            return;
        }
        // Each audit written here gets the next number in a sequence that starts at 1; the
        // stripped presentation audit is always written last with the highest number. Some
        // branches use up a number without writing a row, so gaps can appear.
        int incrementId = 0;
        QUAuditDB auditDb = new QUAuditDB(context);
        QUMedia media = modifiedPresentation.getMedia();
        if (media != null) {
            String mediaType = "media";
            String curMediaUrl = media.getUrl();
            // A local media file means any media already on the server is deleted first (one
            // number), and then the upload is added as an audit (the next number). For example, a
            // local video replacing uploaded media gives delete 1 and add 2; if there was no
            // server media, 1 is skipped and the add is 2.
            if (curMediaUrl != null && isLocalUrl(curMediaUrl)) {
                incrementId = getIncrementedValue(incrementId);
                ////Before adding the media task it is important to remove any existing media if was present before.
                validateMediaDeletionTask(modifiedPresentation, originalPresentation, incrementId);
                incrementId = getIncrementedValue(incrementId);
                ////Now add the task to upload the media.
                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                        QUSyncAction.Add, QUSyncState.PENDING, mediaType, curMediaUrl, "");
            } else if (curMediaUrl == null || originalPresentation.getMedia() == null || !curMediaUrl.equals(originalPresentation.getMedia().getUrl())) {
                //If a media already exists and the new media is neither a local asset nor that same media, then we need to delete the old media.
                incrementId = getIncrementedValue(incrementId);
                // Media that was cleared or changed to a different remote URL only gets a delete.
                // When the original had no media, validateMediaDeletionTask finds no id, so a
                // number is used up and no row is written.
                validateMediaDeletionTask(modifiedPresentation, originalPresentation, incrementId);
            }
        }
        QUThumbnail thumbnail = modifiedPresentation.getThumbnail();
        if (thumbnail != null) {
            String curThumbnailUrl = thumbnail.getUrl();
            // A local thumbnail file is uploaded as an Add audit whose value is the local path;
            // any old thumbnail is not deleted in this branch.
            if (curThumbnailUrl != null && isLocalUrl(curThumbnailUrl)) {
                incrementId = getIncrementedValue(incrementId);
                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                        QUSyncAction.Add, QUSyncState.PENDING, "thumbnail", curThumbnailUrl, "");
            } else {
                //Delete the original thumbnail if there is one and it is not the one kept.
                QUThumbnail origThumbnail = originalPresentation.getThumbnail();
                // The original thumbnail is deleted by its numeric id when the new one was cleared
                // or points to a different URL; an identical URL writes nothing.
                if (origThumbnail != null && (curThumbnailUrl == null || !curThumbnailUrl.equals(origThumbnail.getUrl()))) {
                    incrementId = getIncrementedValue(incrementId);
                    auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                            QUSyncAction.Delete, QUSyncState.PENDING, "thumbnail", String.valueOf(origThumbnail.getId()), "");
                }
            }
        }
        //Before adding the attachment media task it is important to check any existing attachments
        //were present before and remove them if any.
        HashMap<String, Object> existingAssets = getPresentationExistingAssetGuids(originalPresentation);
        List<QUUserGroup> usergroupList = modifiedPresentation.getGroups();
        List<String> existingDocuments = (List<String>) existingAssets.get("DOCS");
        List<String> existingChapters = (List<String>) existingAssets.get("CHAPTERS");
        List<QULink> existingLink = (List<QULink>) existingAssets.get("LINK");
        List<String> usergroups = (List<String>) existingAssets.get("USERGROUPS");
        //Handling Groups For this we  first get the existing usergroup retrieved from the server and then compare each
        //group on the new presentation to check if it already exists on the server based on presence of usergroupguid.
        if (usergroupList != null) {
            // A group whose GUID is already on the server is removed from the deletion list; any
            // other group, including one with a null GUID, is added as JSON.
            for (QUUserGroup group : usergroupList) {
                String existingGuid = group.getUserGroupGuid();
                if (usergroups != null && usergroups.contains(existingGuid)) {
                    usergroups.remove(existingGuid);
                } else {
                    incrementId = getIncrementedValue(incrementId);
                    Gson gson = QUDefaultRequestExecutor.createGson();
                    String json = gson.toJson(group);
                    auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                            QUSyncAction.Add, QUSyncState.PENDING, "usergroups", json, "");
                }
            }
        }
        //Handling Documents
        List<QUDocument> documentList = modifiedPresentation.getDocuments();
        if (documentList != null) {
            // Documents at a local path are uploaded as JSON. Documents already on a remote URL
            // are kept by removing their GUID from the deletion list. A document whose URL is null
            // does neither, so if its GUID was on the server, it is deleted below.
            for (QUDocument document : documentList) {
                String localUrl = document.getUrl();
                if (localUrl != null) {
                    if (isLocalUrl(localUrl)) {
                        incrementId = getIncrementedValue(incrementId);
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        String docJson = gson.toJson(document);
                        auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                                QUSyncAction.Add, QUSyncState.PENDING, "documents", docJson, "");
                    } else {
                        if (existingDocuments != null && document.getGuid() != null) {
                            existingDocuments.remove(document.getGuid());
                        }
                    }
                }
            }
        }
        //Handling Link
        List<QULink> linkList = modifiedPresentation.getLinks();
        if (linkList != null) {
            //Create/Edit link will be handled by this block.It will remove the edited links from the list.Later
            //the remaining link from the list will be deleted on server.
            for (QULink currentLink : linkList) {
                if (currentLink.getUrl() != null) {
                    // The match is decided by QULink.equals. A match takes the last original link
                    // with the same GUID and writes an Update only when its URL or title changed;
                    // either way that link is taken off the deletion list.
                    if (currentLink.getGuid() != null && existingLink != null && existingLink.contains(currentLink)) {
                        //The last link with the same guid is taken.
                        QULink previousLink = null;
                        for (QULink origLink : existingLink) {
                            if (origLink.getGuid().equals(currentLink.getGuid())) {
                                previousLink = origLink;
                            }
                        }
                        if (previousLink != null) {
                            //TODO We shall implement this logic for all the items.
                            //If the link is the same content wise then no point in modifying the link.
                            incrementId = getIncrementedValue(incrementId);
                            if (!previousLink.getUrl().equals(currentLink.getUrl()) || !previousLink.getTitle().equals(currentLink.getTitle())) {
                                Gson gson = QUDefaultRequestExecutor.createGson();
                                String jsonLink = gson.toJson(currentLink);
                                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                                        QUSyncAction.Update, QUSyncState.PENDING, "links", jsonLink, "");
                            }
                            existingLink.remove(previousLink);
                        }
                    } else {
                        //create the link.
                        incrementId = getIncrementedValue(incrementId);
                        Gson gson = QUDefaultRequestExecutor.createGson();
                        String jsonLink = gson.toJson(currentLink);
                        auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                                QUSyncAction.Add, QUSyncState.PENDING, "links", jsonLink, "");
                    }
                }
            }
        }
        // Group deletions happen only when the edited presentation has a group list; a null list
        // leaves the server's groups alone.
        if (modifiedPresentation.getGroups() != null) {
            //We now clean up the group that are available on the original presentation but not in the modified presentation.
            if (usergroups != null) {
                for (String groupGuid : usergroups) {
                    incrementId = getIncrementedValue(incrementId);
                    auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                            QUSyncAction.Delete, QUSyncState.PENDING, "usergroups", groupGuid, "");
                }
            }
        }
        // Documents still in the list were neither kept nor replaced on the remote side, so each
        // is deleted by GUID.
        if (existingDocuments != null) {
            for (String docGuid : existingDocuments) {
                incrementId = getIncrementedValue(incrementId);
                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                        QUSyncAction.Delete, QUSyncState.PENDING, "documents", docGuid, "");
            }
        }
        // Links left over after the matching loop are deleted by their GUID.
        if (existingLink != null) {
            for (QULink link : existingLink) {
                String docGuid = link.getGuid();
                incrementId = getIncrementedValue(incrementId);
                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                        QUSyncAction.Delete, QUSyncState.PENDING, "links", docGuid, "");
            }
        }
        //Chapters still on the modified presentation are kept on the server.
        if (existingChapters != null && modifiedPresentation.getChapters() != null) {
            // Chapters are never added from here; those still present on the edit are only removed
            // from the deletion list.
            for (QUChapter chapter : modifiedPresentation.getChapters()) {
                existingChapters.remove(chapter.getGuid());
            }
        }
        if (existingChapters != null) {
            // Each server chapter missing from the edit gets a Delete audit.
            for (String chapterGuid : existingChapters) {
                incrementId = getIncrementedValue(incrementId);
                auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                        QUSyncAction.Delete, QUSyncState.PENDING, "chapters", chapterGuid, "");
            }
        }
        //Now save the updated Presentation.
        QUPresentation cleanedPresentation = preparePresentationForSaving(modifiedPresentation);
        // The presentation audit takes the last number, so it comes after all asset audits for
        // this revision.
        incrementId = getIncrementedValue(incrementId);
        Gson gson = QUDefaultRequestExecutor.createGson();
        String json = gson.toJson(cleanedPresentation);
        auditDb.addAudit(cleanedPresentation.getGuid(), cleanedPresentation.getRevisionGuid(), incrementId,
                QUSyncAction.Add, QUSyncState.PENDING, "presentation", json, "");
    }

    /**
     * Adds a delete audit for the media that is already uploaded on the original presentation.
     */
    public void validateMediaDeletionTask(QUPresentation modifiedPresentation, QUPresentation originalPresentation, int incrementId) {
        String mediaId = getPresentationExistingMediaGuid(originalPresentation);
        if (mediaId != null) {
            QUAuditDB auditDb = new QUAuditDB(context);
            auditDb.addAudit(modifiedPresentation.getGuid(), modifiedPresentation.getRevisionGuid(), incrementId,
                    QUSyncAction.Delete, QUSyncState.PENDING, "presentation", mediaId, "");
        }
    }

    /**
     * Check if the url is local, i.e. not an http(s) url.
     */
    private boolean isLocalUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method that is used to prepare the presentation for syncing to server.
     */
    private QUPresentation preparePresentationForSaving(QUPresentation modifiedPresentation) {
        //Nullifying the modelled items on a copy as they are synced through their own audit tasks.
        Gson gson = QUDefaultRequestExecutor.createGson();
        // A JSON round trip makes a separate copy, so nulling fields below does not change the
        // object the caller keeps using afterwards.
        QUPresentation presentation = gson.fromJson(gson.toJson(modifiedPresentation), QUPresentation.class);
        // Groups, media, thumbnail, slides, chapters, documents, captions and links are removed
        // because their own audits carry them; localState is removed too.
        presentation.setGroups(null);
        presentation.setMedia(null);
        presentation.setThumbnail(null);
        presentation.setSlides(null);
        presentation.setChapters(null);
        presentation.setDocuments(null);
        presentation.setCaptionTracks(null);
        presentation.setLinks(null);
        presentation.setLocalState(null);
        // An empty metadata map is sent as null, while a non-empty map is left as it is.
        if(presentation.getMetadata()!=null && presentation.getMetadata().size()==0){
            presentation.setMetadata(null);
        }
        return presentation;
    }

    /**
     * Method that helps to retrieve the media Id from a given Presentation URL if it is uploaded to server.
     */
    public String getPresentationExistingMediaGuid(QUPresentation originalPresentation) {
        QUMedia originalMedia = originalPresentation.getMedia();
        if (originalMedia != null) {
            String originalMediaUrl = originalMedia.getUrl();
            if (originalMediaUrl != null && (originalMediaUrl.contains("http://") || originalMediaUrl.contains("https://"))) {
                //check for valid mediaId in url.
                Uri uri = Uri.parse(originalMediaUrl);
                if (uri != null) {
                    String mediaId = uri.getLastPathSegment();
                    return mediaId;
                }
            }
        }
        return null;
    }

    /**
     * Method that returns the attachment ids from the presentation object
     *
     * @return hashmap
     */
    public HashMap<String, Object> getPresentationExistingAssetGuids(QUPresentation originalPresentation) {
        // The keys "DOCS", "USERGROUPS", "LINK" and "CHAPTERS" must match the ones
        // identifyPresentationDeltaChanges reads. Entries with a null GUID are skipped, and links
        // are stored as whole objects (null links skipped) so later URL and title comparisons can
        // use them.
        HashMap<String, Object> map = new HashMap<>();
        List<String> documentGuids = new ArrayList<>();
        List<String> chapterGuids = new ArrayList<>();
        List<QULink> linkGuids = new ArrayList<>();
        List<String> usergroups = new ArrayList<>();
        List<QUUserGroup> usergroupList = originalPresentation.getGroups();
        if (usergroupList != null) {
            for (QUUserGroup group : usergroupList) {
                String existingGuid = group.getUserGroupGuid();
                if(existingGuid!=null) {
                    usergroups.add(existingGuid);
                }
            }
        }
        List<QUDocument> documentList = originalPresentation.getDocuments();
        if (documentList != null) {
            for (QUDocument document : documentList) {
                String docGuid = document.getGuid();
                if (docGuid != null) {
                    documentGuids.add(docGuid);
                }
            }
        }
        List<QUChapter> qUChapters = originalPresentation.getChapters();
        if(qUChapters!=null){
            for(QUChapter chapter: qUChapters){
                if(chapter.getGuid()!=null){
                    chapterGuids.add(chapter.getGuid());
                }
            }
        }
        List<QULink> linkList = originalPresentation.getLinks();
        if (linkList != null) {
            for (QULink link : linkList) {
                if (link != null) {
                    linkGuids.add(link);
                }
            }
        }
        map.put("DOCS", documentGuids);
        map.put("USERGROUPS", usergroups);
        map.put("LINK", linkGuids);
        map.put("CHAPTERS", chapterGuids);
        return map;
    }


    /**
     * Handler on the main looper; updateProgress posts Runnables to it, so broadcasts are sent
     * from the main thread even when progress comes from a background callback. Its handleMessage
     * only reads msg.what.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            int status = msg.what;

        }

    };

    /**
     * Sends progress update .
     */
    private void sendDelegationUpdates(String guid, QUProgressType progressType, QUProgressState progressState,
                                       int percentage) {
        // Builds a DataInfo carrying the GUID, progress type, state and percentage; callers pass 0
        // for PICKED or FAILED and 100 for COMPLETED.
        DataInfo presentationData = new DataInfo(progressType, guid, "");
        presentationData.setProgressState(progressState);
        presentationData.setProgressPercentage(percentage);
        updateProgress(presentationData);
    }

    private void updateProgress(final DataInfo presentationData) {
        // Posting to the main thread keeps broadcasts in the order they were requested, whichever
        // thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(QUConstants.INTENT_ACTION_PROGRESS);
                // Listeners read the DataInfo from the PRESENTATION_STATUS extra of an
                // INTENT_ACTION_PROGRESS broadcast.
                broadcastIntent.putExtra(QUConstants.PRESENTATION_STATUS, presentationData);
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            }
        });
    }

    /**
     * Resets progress after connectivity is lost: uploads are cancelled, and any audit left in
     * PROGRESS is marked FAILED so it can be picked up again later.
     */
    private void resetSyncTaskProgressStatus(){
        //Handle an app termination scenario. Reset the progress for all the taks.
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG,TAG,"resetSyncTaskProgressStatus --> Handle appTermination in SDK");
        //Cancel all the upload.
        QUUploadManager.getInstance(context).cancelAllUploads();
        //We will reset the progress state of the tasks.
        QUAuditDB auditDB = new QUAuditDB(context);
        // Only audits in the PROGRESS state are fetched.
        List<QUAudit> auditsInProgress = auditDB.getAllAudits(new ArrayList<QUSyncState>(Arrays.asList(QUSyncState.PROGRESS)),true);
        // Sync tasks are reset only when no audit was in progress; otherwise this call changes
        // only the audits.
        if((auditsInProgress!=null) && (auditsInProgress.size()>0)){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG,TAG,"resetSyncTaskProgressStatus --> auditsInProgress count =" + auditsInProgress.size());
            for(QUAudit audit: auditsInProgress){
                audit.setState(QUSyncState.FAILED);
                auditDB.updateAudit(audit);
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG,TAG,"ResetAuditStatus to Failed : presentationGuid = " + audit.getPresentationGuid());
            }
        }else{
            QUSyncTaskDB syncTaskDB = new QUSyncTaskDB(context);
            // Tasks in PROGRESS or FAILED are reset to PENDING only when they have no audit in any
            // state, which means their delta run never wrote audits; tasks that have audits keep
            // their state.
            List<QUSyncTask> syncTaksInProgress = syncTaskDB.getAllSyncTasksWithStates(new QUSyncState[]{QUSyncState.PROGRESS,QUSyncState.FAILED},true);
            if((syncTaksInProgress!=null) && (syncTaksInProgress.size()>0)){
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG,TAG,"resetSyncTaskProgressStatus --> syncTaksInProgress count=" + syncTaksInProgress.size());
                for(QUSyncTask task: syncTaksInProgress){
                    List<QUAudit> auditsCompleted= auditDB.getAllAudits(task.getTargetGuid(), task.getRevisionGuid()
                            ,new ArrayList<QUSyncState>(Arrays.asList(QUSyncState.PENDING,QUSyncState.PROGRESS,QUSyncState.FAILED,
                            QUSyncState.COMPLETED,QUSyncState.DELETED,QUSyncState.PAUSED)),true);
                    // An empty or null audit list is the only case that sends a task back to
                    // PENDING for startSyncJob to take again.
                    if(auditsCompleted==null || auditsCompleted.size()==0){
                        task.setState(QUSyncState.PENDING);
                        //update sync task status
                        syncTaskDB.updateSyncTask(task);
                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_DEBUG,TAG,"ResetSyncTaskStatus to Pending : presentationGuid = " + task.getTargetGuid());
                    }
                }
            }
        }
    }

    /**
     * Entry method to sync the offline views if any.
     */
    @Override
    public void syncOfflineViews(){
        // Network is not available.So offline views can't be synced.
        if (QUUtils.isConnectedToNetwork(context) == false) {
            // Without a connection the method returns silently; the stored views stay in the
            // database for a later call.
            return;
        }
        final QUOfflineViewsDB qUOfflineViewsDB = new QUOfflineViewsDB(context);
        // Each stored offline view is sent as its own view event; the sends are not waited on one
        // after another.
        List<QUOfflineView> qUOfflineViews = qUOfflineViewsDB.getAllOfflineViews();
        if(qUOfflineViews!=null){
            IQUPresentationManager presentationManager = QUPresentationManager.getInstance(context);
            for(final QUOfflineView qUOfflineView: qUOfflineViews){
                QUViewEvent viewEvent = new QUViewEvent(qUOfflineView.getBrowserName(),qUOfflineView.getBrowserVersion(),qUOfflineView.getDeviceType());
                // The percentage is sent as a string.
                viewEvent.setPercentage(qUOfflineView.getPercentage() + "");
                // A new random nonce is made on every attempt, so a view that is sent again after
                // a failure goes with a different nonce.
                String nonce = UUID.randomUUID().toString();
                viewEvent.setNonce(nonce);
                viewEvent.setOsVersion(qUOfflineView.getOsVersion());
                viewEvent.setDeliveryProtocol(qUOfflineView.getDeliveryProtocol());
                viewEvent.setDeliveryEndpoint(qUOfflineView.getDeliveryEndpoint());
                viewEvent.setDeliveryMethod(qUOfflineView.getDeliveryMethod());
                // The original view time is sent in the same date pattern used for sync
                // timestamps, not the time of sending.
                String viewDate = QUUtils.getFormattedDateString(qUOfflineView.getCreateDate(),"E, dd MMM yyyy HH:mm:ss Z");
                viewEvent.setViewDate(viewDate);
                presentationManager.sendViewEvent(qUOfflineView.getPresentationGuid(), viewEvent, new QUCompletionHandler<Boolean>() {
                    @Override
                    public void handleResponse(QUResponse<Boolean> response) {
                        // The row is deleted only after a successful send; a failed send leaves it
                        // for the next call to this method.
                        if(response.isSuccessful()){
                            //Drop the offline view now.
                            qUOfflineViewsDB.deleteOfflineView(qUOfflineView.getId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Method called whenever network state changes.
     */
    @Override
    public void networkChanged() {
        //send an empty progress update
        updateProgress(null);
        //check network connectivity.
        if (QUUploadManager.getInstance(context).getValidNetworkStatus() != QUConstants.REACHEABLE) {
            //Reset the progress state of the tasks when network is not reachable.
            resetSyncTaskProgressStatus();
        }else{
            //Perform syncing when network is connected.
            startSyncJob();
        }
    }

    /**
     * Method for incrementing the id value
     */
    private int getIncrementedValue(int value){
        // Returns value plus one; starting from 0, the first audit of a delta run gets number 1.
        return (value + 1);
    }

}
