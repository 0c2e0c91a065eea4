/*
 * Holds the working state of a presentation being created or edited and drives it through the
 * presentation and asset manager singletons. The fields are a recorded asset, the presentation,
 * its type and two edit guids. An edit starts with setupModel, which loads the presentation, its
 * type and its first linked video asset. A create starts with preparePresentation, whose result
 * the caller stores with setPresentation. Save and publish then attach the asset to the
 * presentation before calling the manager. Every asynchronous method reports through a
 * QUAppResponse, carrying either data or a QUAppError code.
 */
package com.ixnovik.capture.commons.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixnovik.androidv8sdklibrary.configuration.QUCompletionHandler;
import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.managers.QUPresentationManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentationType;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUThumbnail;
import com.ixnovik.androidv8sdklibrary.model.presentation.media.QUMedia;
import com.ixnovik.androidv8sdklibrary.network.QUResponse;
import com.ixnovik.androidv8sdklibrary.network.QUResponseCode;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUPresentationAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUPreProcessStatus;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.R;
import com.ixnovik.capture.camera2.VideoFile;
import com.ixnovik.capture.commons.QUAppError;
import com.ixnovik.capture.commons.QUAppResponse;
import com.ixnovik.capture.customcontrols.dialog.materialdialog.QCMaterialDialog;
import com.ixnovik.capture.media.BackgroundExecutor;
import com.ixnovik.capture.media.QCTrimVideoUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every field must be serializable too for the whole object to be written out;
 * nothing here synchronizes access to the fields shared by the manager callbacks.
 */
public class QUCreatePresentationNavigationParams implements Serializable{

    /**
     * The local video asset, holding its path, title and the attributes map (Thumbnail, Duration,
     * TrimStart, TrimEnd) read when the presentation is attached, trimmed or deleted.
     */
    private QUAsset asset;
    /**
     * Null until setPresentation is called or setupModel loads it; preparePresentation does not
     * fill it.
     */
    private QUPresentation presentation;
    /**
     * Supplies the type guid for preparePresentation; setupModel overwrites it with the loaded
     * presentation's type.
     */
    private QUPresentationType presentationType;
    /**
     * Non-null means an existing presentation is being edited: setupModel loads it, and
     * attachAssetToPresentation then skips adding a new presentation-asset link.
     */
    private String editPresentationGuid;
    /**
     * Read by setupModel only when editPresentationGuid is null, to load a bare asset with no
     * presentation.
     */
    private String editAssetGuid;

    public QUCreatePresentationNavigationParams() {
    }

    public QUAsset getAsset() {
        return asset;
    }

    public void setAsset(QUAsset asset) {
        this.asset = asset;
    }

    public QUPresentation getPresentation() {
        return presentation;
    }

    public void setPresentation(QUPresentation presentation) {
        this.presentation = presentation;
    }

    public QUPresentationType getPresentationType() {
        return presentationType;
    }

    public void setPresentationType(QUPresentationType presentationType) {
        this.presentationType = presentationType;
    }

    public String getEditPresentationGuid() {
        return editPresentationGuid;
    }

    public void setEditPresentationGuid(String editPresentationGuid) {
        this.editPresentationGuid = editPresentationGuid;
    }

    public String getEditAssetGuid() {
        return editAssetGuid;
    }

    public void setEditAssetGuid(String editAssetGuid) {
        this.editAssetGuid = editAssetGuid;
    }


    /**
     * Asks the manager to create a presentation of presentationType and titles it with the asset's
     * title. The new presentation only reaches the handler; the presentation field is left
     * unchanged.
     */
    public void preparePresentation(final QUAppResponse.QUAppResponseHandler<QUPresentation> completionHandler) {
        final QUAppResponse<QUPresentation> appResponse = new QUAppResponse<>();
        // A create runs only when no presentation exists yet and a type is set. If a presentation
        // already exists or the type is missing, the handler gets MISSING_GUID.
        if (presentation == null && presentationType != null) {
            try {
                // set presentation title.
                QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication())
                        .createPresentation(presentationType.getGuid(), new QUCompletionHandler<QUPresentation>() {
                            @Override
                            public void handleResponse(QUResponse<QUPresentation> response) {
                                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "preparePresentation -- > handleResponse");
                                if (completionHandler != null) {
                                    if (response != null && response.isSuccessful()) {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "preparePresentation -- > SUCCESS");
                                        // The manager's returned object is renamed in place before
                                        // it is handed on, so the caller receives it already
                                        // titled.
                                        response.getData().setTitle(asset.getTitle());
                                        appResponse.setData( response.getData());
                                    } else {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "preparePresentation -- > FAILURE UNHANDLED_EXCEPTION");
                                        appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNHANDLED_EXCEPTION, ""));
                                    }
                                    // The handler is called only from inside the null check, so a
                                    // null handler means the result is dropped silently.
                                    completionHandler.OnResult(appResponse);
                                }
                            }
                        });
            } catch (Exception ex) {
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "preparePresentation Exception : " + ex.getMessage());
                ex.printStackTrace();
                appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
                completionHandler.OnResult(appResponse);
            }
        } else {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "preparePresentation else block : presentation: " + presentation + " presentationType: " + presentationType);
            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.MISSING_GUID, ""));
            completionHandler.OnResult(appResponse);
        }


    }

    /**
     * Re-types the current presentation on the manager side. The returned presentation goes to the
     * handler only; neither the presentation nor the presentationType field is updated here.
     */
    public void changePresentationType(final QUPresentationType type, final QUAppResponse.QUAppResponseHandler<QUPresentation> completionHandler) {
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType");
        final QUAppResponse<QUPresentation> appResponse = new QUAppResponse<>();
        // Both the current presentation and the new type must be present; otherwise the handler
        // gets MISSING_GUID without any manager call.
        if (presentation != null && type != null) {
            try {
                QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication())
                        .changePresentationType(presentation.getGuid(), type.getGuid(), new QUCompletionHandler<QUPresentation>() {
                            @Override
                            public void handleResponse(QUResponse<QUPresentation> response) {
                                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType -- > handleResponse");
                                if (completionHandler != null) {
                                    if (response != null && response.isSuccessful()) {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType -- > SUCCESS");
                                        appResponse.setData(response.getData());
                                    } else {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType -- > FAILURE UNHANDLED_EXCEPTION");
                                        appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNHANDLED_EXCEPTION, ""));
                                    }
                                    completionHandler.OnResult(appResponse);
                                }
                            }
                        });
            } catch (Exception ex) {
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType Exception : " + ex.getMessage());
                ex.printStackTrace();
                appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
                completionHandler.OnResult(appResponse);
            }
        } else {
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "changePresentationType  : else block");
            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.MISSING_GUID, ""));
            completionHandler.OnResult(appResponse);
        }

    }

    /**
     * Attaches the asset first, so the saved presentation carries the asset's media URL, thumbnail
     * and duration. Then it saves or updates through the manager.
     */
    public void savePresentation(final QUAppResponse.QUAppResponseHandler<QUPresentation> completionHandler) {
        final QUAppResponse<QUPresentation> appResponse = new QUAppResponse<>();
        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "savePresentation");
        // attachAssetToPresentation returns false only when asset is null; that case is reported
        // as UNKNOWN_ERROR without a save.
        if (attachAssetToPresentation()) {
            try {
                QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication())
                        .saveUpdatePresentation(presentation, new QUCompletionHandler<QUPresentation>() {
                            @Override
                            public void handleResponse(QUResponse<QUPresentation> response) {
                                if (completionHandler != null) {
                                    if (response != null && response.isSuccessful()) {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "savePresentation -- > SUCCESS");
                                        appResponse.setData(response.getData());
                                    } else {
                                        QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "savePresentation -- > FAILURE UNHANDLED_EXCEPTION");
                                        appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNHANDLED_EXCEPTION, ""));
                                    }
                                    completionHandler.OnResult(appResponse);
                                }
                            }
                        });
            } catch (Exception ex) {
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "savePresentation Exception : " + ex.getMessage());
                ex.printStackTrace();
                appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
                completionHandler.OnResult(appResponse);
            }
        }else{
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_VERBOSE, "QUCreatePresentationNavigationParams", "savePresentation --> attachAssetToPresentation Failed ");
            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
            completionHandler.OnResult(appResponse);
        }
    }

    /**
     * Runs entirely on BackgroundExecutor, so the handler is called from a background or manager
     * callback thread. The order is trim, attach, publish, mark local state, then start upload.
     */
    public void publishPresentation(final QUAppResponse.QUAppResponseHandler<QUPresentation> completionHandler) {
        final QUAppResponse<QUPresentation> appResponse = new QUAppResponse<>();
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Trimming must come before attaching, because it replaces the asset path and
                    // Duration that attachAssetToPresentation copies into the presentation.
                    performTrimAndExport();
                    if (attachAssetToPresentation()) {
                        try {
                            QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication())
                                    .publishPresentation(presentation, new QUCompletionHandler<QUPresentation>() {
                                        @Override
                                        public void handleResponse(QUResponse<QUPresentation> response) {

                                            // A successful publish marks the local record
                                            // PRE_PROCESS / RUNNING before the upload starts.
                                            if (response.isSuccessful())
                                                QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication())
                                                        .updateLocalPresentation(presentation, QULocalPresentationState.PRE_PROCESS, QUPreProcessStatus.RUNNING);

                                            // The upload starts whether or not the publish
                                            // response was successful. The handler's result
                                            // therefore reflects the upload response, not the
                                            // publish response.
                                            QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication()).startPresentationUpload(presentation, new QUCompletionHandler<QUPresentation>() {
                                                @Override
                                                public void handleResponse(QUResponse<QUPresentation> response) {
                                                    if (completionHandler != null) {
                                                        if (response != null && response.isSuccessful()) {
                                                            appResponse.setData(response.getData());
                                                        } else if (response != null && response.getStatusCode() == QUResponseCode.VALIDATION_FAILED) {
                                                            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.MANDATORY_FIELDS_ERROR, ""));
                                                        } else {
                                                            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNHANDLED_EXCEPTION, ""));
                                                        }
                                                        completionHandler.OnResult(appResponse);
                                                    }
                                                }
                                            });


                                        }
                                    });
                        } catch (Exception ex) {
                            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
                            if (completionHandler != null) {
                                completionHandler.OnResult(appResponse);
                            }
                        }
                    } else if (completionHandler != null) {
                        appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, ""));
                        completionHandler.OnResult(appResponse);
                    }

                } catch (Throwable throwable) {
                    // Anything thrown by trimming or attaching lands here and goes to the thread's
                    // default uncaught handler. On this path the completion handler is never
                    // called.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),throwable);
                }
            }
        });//BackgroundExecutor
    }

    /**
     * Persists the current asset through the asset manager; returns false without a call when
     * asset is null.
     */
    public boolean updateAsset(){
        if(asset == null) return false;
        QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).updateAsset(asset);
        return true;
    }

    /**
     * Marks the asset ATTACHED, persists it, and copies its path, thumbnail and duration into the
     * presentation. Callers must set presentation first, since it is used without a check.
     */
    private boolean attachAssetToPresentation(){
        if (asset != null) {

            // The state is set on the in-memory asset first, so the following updateAsset writes
            // ATTACHED to the store.
            asset.setState(QUAssetState.ATTACHED);
            //update DB too
            QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getAllLocalAssets();
            // The getAllLocalAssets calls around this update discard their results; only
            // updateAsset changes the stored asset.
            QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).updateAsset(asset);
            QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getAllLocalAssets();

            // The media URL is the asset's current path. After performTrimAndExport, that is the
            // trimmed output file.
            QUMedia media = new QUMedia();
            media.setUrl(asset.getAssetPath());
            presentation.setMedia(media);

            // Thumbnail and Duration are read straight from the attributes map; a missing entry
            // yields a null URL or a null Integer.
            String thumbNailPath = (String) asset.getAttributes().get(QUAsset.QUAssetAttribute.Thumbnail);
            QUThumbnail thumbnail = new QUThumbnail();
            thumbnail.setUrl(thumbNailPath);
            presentation.setThumbnail(thumbnail);
            presentation.setDuration((Integer)asset.getAttributes().get(QUAsset.QUAssetAttribute.Duration));

            //Add the presentation asset only for a created presentation that is not being edited.
            if(presentation.getGuid() != null && editPresentationGuid == null)
                QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).
                        addPresentationAsset(presentation.getGuid(), asset.getGuid(), QUAssetType.VIDEO);

            // Returns true once the asset has been attached, whether or not a presentation-asset
            // link was added.
            return true;
        }
        return false;
    }

    /**
     * Replaces the asset file with a trimmed copy when TrimStart is present, then rewrites the
     * asset to point at the copy.
     */
    private void performTrimAndExport(){
        if(getAsset() == null) return;
        String inputFilePath = getAsset().getAssetPath();
        File inputFile = new File(inputFilePath);
        // A fresh VideoFile supplies the output path, so the trimmed copy never overwrites the
        // input file it reads from.
        VideoFile temp = new VideoFile("");
        String outputFilePath = temp.getFullPath();
        // Only TrimStart is checked. TrimEnd is then read and unboxed as a Float, so the two
        // attributes are expected to be set together.
        if(getAsset().getAttributes().containsKey(QUAsset.QUAssetAttribute.TrimStart)){
            // Float bounds are truncated to long, so fractions are dropped. For example, TrimStart
            // 2.7 becomes 2 and TrimEnd 10.9 becomes 10.
            long start = ((Float)getAsset().getAttributes().get(QUAsset.QUAssetAttribute.TrimStart)).longValue();
            long end = ((Float)getAsset().getAttributes().get(QUAsset.QUAssetAttribute.TrimEnd)).longValue();
            if(inputFile.exists()){
                try {
                    // No trim happens when the input file is missing; the asset then keeps its
                    // original path and trim attributes.
                    QCTrimVideoUtils.startTrim(inputFile, outputFilePath, start, end, null);
                    //Store back to asset
                    getAsset().getAttributes().remove(QUAsset.QUAssetAttribute.TrimStart);
                    getAsset().getAttributes().remove(QUAsset.QUAssetAttribute.TrimEnd);
                    // Duration becomes end minus start after truncation: with the bounds 2 and 10
                    // above it is stored as 8. Removing both trim keys keeps a later publish from
                    // trimming again.
                    getAsset().getAttributes().put(QUAsset.QUAssetAttribute.Duration,
                            (int)(end - start));
                    // If startTrim throws IOException, none of these updates run. The asset then
                    // keeps its old path and trim keys, and the source file is not deleted.
                    getAsset().setAssetPath(outputFilePath);

                    //Delete the untrimmed source file
                    inputFile.delete();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Removes the local presentation, if it has a guid, and then the asset's file, thumbnail and
     * record through deleteAsset.
     */
    public void deletePresentation() {
        String assetGuid = null;
        if (presentation != null && presentation.getGuid() != null) {
            List<QUPresentationAsset> assets = QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getPresentationAssets(presentation.getGuid(), QUAssetType.VIDEO);
            // The first VIDEO asset linked to the presentation wins over the asset field. With two
            // linked video assets, only the first one is deleted.
            if (assets != null && assets.size() > 0) {
                assetGuid = assets.get(0).getAssetGuid();
            } else {
                if (asset != null)
                    assetGuid = asset.getGuid();
            }
            // The presentation is deleted before its asset, and the asset guid is chosen before
            // this call.
            QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication()).deleteLocalPresentation(presentation.getGuid());

        } else if (asset != null) {
            assetGuid = this.asset.getGuid();
        }

        // With no presentation guid and no asset, the guid stays null, and deleteAsset then does
        // nothing.
        deleteAsset(assetGuid);
    }

    /**
     * Deletes the asset's video file, its thumbnail file if one is recorded, and then its record.
     * Returns false only for a null or empty guid.
     */
    public static boolean deleteAsset(String assetGuid){
        // Returns true for any non-empty guid, even when no asset with that guid exists and
        // nothing is deleted.
        if(assetGuid != null && !assetGuid.isEmpty()) {
            QUAsset asset = QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getAsset(assetGuid);
            if (asset != null) {
                File file = new File(asset.getAssetPath());
                if (file.exists())
                    file.delete();
                String thumbNailPath = (String) asset.getAttributes().get(QUAsset.QUAssetAttribute.Thumbnail);
                if (thumbNailPath != null) {
                    File thumbNail = new File(thumbNailPath);
                    if (thumbNail.exists())
                        thumbNail.delete();
                }
                // The record is removed after the files, because the file paths are read from that
                // record.
                QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).deleteAsset(assetGuid);
            }
            return true;
        }
        return false;
    }



    // Loads the presentation or asset that is being edited.
    public void setupModel(final QUAppResponse.QUAppResponseHandler<Boolean> appResponseHandler) {
        // Three outcomes: no guids gives MISSING_GUID; an asset guid alone loads that asset; a
        // presentation guid loads the presentation, its type and its asset through chained
        // callbacks.
        final QUAppResponse<Boolean> appResponse = new QUAppResponse<>();
        // When both guids are null, nothing is loaded, and the handler gets MISSING_GUID with the
        // message Missing guid.
        if(editPresentationGuid == null && editAssetGuid==null){
            QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR,"QUCreatePresentationNavigationParams", " this should not happen");
            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.MISSING_GUID, "Missing guid" ));
            if(appResponseHandler!=null){
                appResponseHandler.OnResult(appResponse);
            }
            return;
        }

        // Loads only the asset, synchronously, then reports at once with an UNKNOWN_ERROR-coded
        // response whose message is Setup Asset. No presentation or type is loaded on this path.
        if(editPresentationGuid == null && editAssetGuid!=null){
            setupAsset(editAssetGuid);
            appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, "Setup Asset" ));
            if(appResponseHandler!=null) {
                appResponseHandler.OnResult(appResponse);
            }
            return;
        }


        // When editPresentationGuid is set, editAssetGuid is ignored and the asset comes from the
        // presentation's links instead.
        QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication()).getLocalPresentation(editPresentationGuid, new QUCompletionHandler<QUPresentation>() {
            @Override
            public void handleResponse(QUResponse<QUPresentation> response) {
                if(response.isSuccessful() && response.getData() != null){
                    presentation = response.getData();

                    // The type lookup starts only after the presentation has loaded, since it
                    // needs that presentation's type guid.
                    QUPresentationManager.getInstance(QumuCaptureApplication.getQumuApplication()).getPresentationType(presentation.getType().getGuid(), new QUCompletionHandler<QUPresentationType>() {
                        @Override
                        public void handleResponse(QUResponse<QUPresentationType> response) {
                            if(response.isSuccessful() && response.getData() != null) {
                                presentationType = response.getData();
                                // Only the first linked VIDEO asset is loaded. With no linked
                                // assets, the asset field keeps whatever it held before.
                                List<QUPresentationAsset> assets = QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getPresentationAssets(presentation.getGuid(), QUAssetType.VIDEO);
                                if (assets != null && assets.size() > 0) {
                                    setupAsset(assets.get(0).getAssetGuid());
                                }
                                // Success is reported once the type has loaded, even if no linked
                                // asset was found or setupAsset could not find the asset.
                                appResponse.setData(true);
                            }else{
                                appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, "getPresentationType Failure" ));
                            }
                            if(appResponseHandler!=null) {
                                appResponseHandler.OnResult(appResponse);
                            }
                        }
                    } );
                }else{
                    if(appResponseHandler!=null) {
                        appResponse.setError(new QUAppError(QUAppResponse.QUAppErrorCodes.UNKNOWN_ERROR, "getLocalPresentation Failure"));
                        appResponseHandler.OnResult(appResponse);
                    }
                }
            }
        });

    }

    /**
     * Replaces the asset field only when the guid is non-null and the manager finds that asset;
     * otherwise the previous asset stays.
     */
    private void setupAsset(String guid){
        if(guid != null){
            QUAsset asset = QUAssetManager.getInstance(QumuCaptureApplication.getQumuApplication()).getAsset(guid);
            if(asset == null){
                QUSDKLoggger.printLog(QUSDKLoggger.LogLevel.LOG_ERROR,"QUCreatePresentationNavigationParams", "This should not happen. Bug else where in the code");
                return;
            }
            this.asset = asset;
        }
    }

    /**
     * Shows a non-cancelable dialog with three buttons: discard draft, cancel and save and close.
     * All three share one listener, which receives the clicked view.
     */
    public void displayPresentationCloseActions(Context context, View.OnClickListener onClickListener){
        // The quoted name falls back in order: presentation title, then asset title, then the
        // untitled-draft string. For example, with no presentation title and an asset titled Demo,
        // the dialog shows the save_changes text followed by "Demo"?.
        QCMaterialDialog materialDialog = new QCMaterialDialog(context)
                .setTopBarVisibility(View.GONE)
                .setTitleColor(R.color.alertDialog_msg_color)
                .setTitle(context.getString(R.string.save_changes) + " \""
                        + ((presentation != null && presentation.getTitle() != null) ? presentation.getTitle() :
                            (asset != null && asset.getTitle() != null) ? asset.getTitle() :
                        context.getString(R.string.createPresentation_untitledDraft)) +"\"?" )
                .setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .setNeutralButton(R.string.discard_draft, onClickListener)
                .setNeutralButtonColorRes(R.color.onboard1Color)
                .setPositiveButton(android.R.string.cancel, onClickListener)
                .setPositiveButtonColorRes(R.color.alertDialog_title_color)
                .setNegativeButton(R.string.save_and_close ,onClickListener)
                .setCancelable(false);
        // Because setCancelable(false) is set, the dialog closes only through one of its buttons
        // and the shared listener.
        materialDialog.show();
    }
}
