/*
 * Drives a separate upload service from the app side and forwards upload commands to it through
 * the IUpload binder interface. syncPresentation starts the service if it is not already running
 * and then binds to it; once the connection arrives, the stored proxy is told to upload, using the
 * current wifi-only flag. Cancel, retry and pause calls act only while a proxy is held; otherwise
 * they do nothing or just log. cancelAllUploads drops the binding and then stops the service. The
 * proxy field and the wifi-only flag are the state these methods share.
 */
package com.ixnovik.androidv8sdklibrary.managers;

import static com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger.LogLevel.LOG_ERROR;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixnovik.androidv8sdklibrary.logging.QUSDKLoggger;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.service.IUpload;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.androidv8sdklibrary.utils.QUUtils;

import java.util.List;

/**
 * Class QUUploadManager is used to manage the media uploads through the upload service.
 */
public class QUUploadManager implements IQUUploadManager {

    /** Class Name. */
    private static final String TAG = "QUUploadManager";

    /** The instance. */
    private static IQUUploadManager instance;

    /** The context. */
    private Context context;

    /** The bound upload service. */
    private IUpload mIUploadService = null;

    public static final int UPLOAD_LOADING    = -1;
    public static final int UPLOAD_ABORTED    = -2;
    public static final int UPLOAD_ERROR      = -3;
    
    /**
     * Defaults to true, so mobile networks count as not valid until setUploadOnlyOnWifi(false) is
     * called. The service reads it only in onServiceConnected, so a change reaches it on the next
     * syncPresentation.
     */
    private boolean uploadOnlyOnWifi = true;

    private QUUploadManager(Context context) {
        this.context = context;
    }

    /**
     * Gets the single instance of QUUploadManager.
     *
     * @param context the Application Context.
     * @return single instance of QUUploadManager.
     */
    public static IQUUploadManager getInstance(Context context) {
        // Whatever context the first call passes is kept for the life of the instance; the
        // arguments of later calls are ignored.
        if (instance == null) {
            instance = new QUUploadManager(context);
        }
        return instance;
    }

    /** The Service Connection. */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // asInterface turns the raw binder into a typed IUpload. Each new connection
                // starts an upload pass. If uploadVideo throws, the proxy stays assigned, so later
                // cancel, retry and pause calls still reach the service.
                mIUploadService = IUpload.Stub.asInterface(service);
                mIUploadService.uploadVideo(uploadOnlyOnWifi);
            } catch (Exception e) {
                QUSDKLoggger.printLog(LOG_ERROR, TAG, "Could not start uploading", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service connection is lost unexpectedly. Clearing
            // the proxy turns cancel, retry and pause into no-ops until the next syncPresentation
            // binds again.
            mIUploadService = null;
        }
    };

    /**
     * Cancels the video upload for specific given video unique identifier.
     * 
     * @param videoUniqueIdentifier
     */
    @Override
    public void cancelUploading(String videoUniqueIdentifier) {

        // A null identifier or a missing binding makes this a silent no-op, and a RemoteException
        // is swallowed, so the caller never learns whether the cancel reached the service.
        if (mIUploadService != null && videoUniqueIdentifier != null) {

            try {
                mIUploadService.cancelUpload(videoUniqueIdentifier);

            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Checks if is service running.
     * 
     * @param context
     * @param serviceClassName
     * @return true, if is service running
     */
    private boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service. Both class name and package
        // must match, so a service with the same class name in another app is not counted.
        final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)){
                if(runningServiceInfo.service.getPackageName().equals(context.getPackageName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Start service.
     * 
     * @param context
     */
    private void startUploadDownloadService(Context context) {
        // Starting the service, not just binding to it, keeps it running after this manager
        // unbinds, until stopService is called.
        if (!isServiceRunning(context, "com.ixnovik.androidv8sdklibrary.service.UploadDownloadService"))
            context.startService(getUploadDownloadServiceIntent());
    }

    /**
     * Gets the upload download service intent.
     * 
     * @return the upload download service intent
     */
    private Intent getUploadDownloadServiceIntent() {
        Intent intent = new Intent("com.ixnovik.androidv8sdklibrary.service.UPLOADS");
        // setClassName names the component explicitly inside this app's package, so delivery does
        // not depend on resolving the action string.
        intent.setClassName(context, "com.ixnovik.androidv8sdklibrary.service.UploadDownloadService");
        return intent;
    }
    
    /* (non-Javadoc)
     * @see com.ixnovik.androidv8sdklibrary.managers.IQUUploadManager#setUploadOnlyOnWifi(boolean)
     */
    @Override
    public void setUploadOnlyOnWifi(boolean wifiOnly) {
        uploadOnlyOnWifi = wifiOnly;
    }
    
    /**
     * Sync up the presentations once.
     */
    @Override
    public void syncPresentation(){

            QUSDKLoggger.printLog(LOG_ERROR, TAG , "syncPresentation called.");

            // Unbinding first means only one binding is held. The fresh bindService triggers
            // onServiceConnected again, so every call to syncPresentation starts a new upload pass
            // with the current wifi flag.
            if (mIUploadService != null)
                context.unbindService(mServiceConnection);

            startUploadDownloadService(context);

            context.bindService(getUploadDownloadServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /* (non-Javadoc)
     * @see com.ixnovik.androidv8sdklibrary.managers.IQUUploadManager#retryFailedPresentation(com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation)
     */
    @Override
    public void retryFailedPresentation(QUPresentation qup){

        if (mIUploadService != null) {
            // DataInfo is the object passed over the binder to carry the presentation.
            DataInfo datainfo = new DataInfo();
            datainfo.setUploadingPresentation(qup);
            try {
                mIUploadService.retryFailedPresentation(datainfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            QUSDKLoggger.printLog(LOG_ERROR, TAG , "retryFailedPresentation no service binded");
        }
    }
    
    @Override
    public void pausePresentationQueued(String identifier){

        if (mIUploadService != null) {
            DataInfo datainfo = new DataInfo();
            datainfo.setIdentifier(identifier);
            try {
                mIUploadService.pausePresentationQueued(datainfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }else{
            QUSDKLoggger.printLog(LOG_ERROR, TAG , "retryFailedPresentation no service binded");
        }
    }

    /**
     * Stop the Service.
     */
    private void stopService() {
        if (isServiceRunning(context, "com.ixnovik.androidv8sdklibrary.service.UploadDownloadService"))
            context.stopService(getUploadDownloadServiceIntent());
    }

    /**
     * Stops the Service, cancel all uploads.
     */
    @Override
    public void cancelAllUploads() {

        // All uploads are cancelled by stopping the whole service. No per-upload cancel is sent.
        // A bound service is not destroyed by stopService, so this manager's binding goes first.
        if (mIUploadService != null) {
            // Android does not call onServiceDisconnected after an explicit unbind, so the proxy
            // is cleared here by hand.
            context.unbindService(mServiceConnection);
            mIUploadService = null;
        }
        stopService();
    }

    /* (non-Javadoc)
     * @see com.ixnovik.androidv8sdklibrary.managers.IQUUploadManager#getValidNetworkStatus()
     */
    @Override
    public int getValidNetworkStatus(){
        
        // Example: connected, wifi-only and on a mobile network gives WIFI_NOT_FOUND; connected
        // with wifi-only off gives REACHEABLE; no connection gives CONNECTION_LOST whatever the
        // flag.
        int validStatus = QUConstants.CONNECTION_LOST;
        
        if(QUUtils.isConnectedToNetwork(context)){

            if(!uploadOnlyOnWifi){
                validStatus = QUConstants.REACHEABLE;
                
            }else{

                if(QUUtils.isNetworkTypeMobile(context))
                    validStatus = QUConstants.WIFI_NOT_FOUND;
                else
                    validStatus = QUConstants.REACHEABLE;
            }
            
        }
        
        return validStatus;
    }

}
