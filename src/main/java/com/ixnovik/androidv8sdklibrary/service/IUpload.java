package com.ixnovik.androidv8sdklibrary.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls QUUploadManager makes on the bound UploadDownloadService, in the AIDL shape. The service
 * runs in the app's own process, so the binder is the service's own Stub.
 */
public interface IUpload extends IInterface {

    void uploadVideo(boolean uploadOnlyOnWifi) throws RemoteException;

    void cancelUpload(String identifier) throws RemoteException;

    void retryFailedPresentation(DataInfo dataInfo) throws RemoteException;

    void pausePresentationQueued(DataInfo dataInfo) throws RemoteException;

    abstract class Stub extends Binder implements IUpload {
        private static final String DESCRIPTOR = "com.ixnovik.androidv8sdklibrary.service.IUpload";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUpload asInterface(IBinder binder) {
            return binder == null ? null : (IUpload) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
