package com.ixnovik.androidv8sdklibrary.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.assets.QUDocument;

/**
 * The calls QUDownloadManager makes on the bound DownloadService, in the AIDL shape. The service
 * runs in the app's own process, so the binder is the service's own Stub.
 */
public interface IDownload extends IInterface {

    void startDownload(QUPresentation presentation, QUDocument document, String url, String filePath) throws RemoteException;

    void cancelDownload(String presentationGuid) throws RemoteException;

    abstract class Stub extends Binder implements IDownload {
        private static final String DESCRIPTOR = "com.ixnovik.androidv8sdklibrary.service.IDownload";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownload asInterface(IBinder binder) {
            return binder == null ? null : (IDownload) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
