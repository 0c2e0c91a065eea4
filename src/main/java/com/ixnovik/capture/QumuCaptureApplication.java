package com.ixnovik.capture;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

import com.ixnovik.capture.commons.QCLogger;
import com.ixnovik.capture.receiver.UploadStateReceiver;

/**
 * The application: the one context that the app's settings, dialogs and SDK calls share. It
 * listens for finished uploads to notify them.
 */
public class QumuCaptureApplication extends Application {

    private static QumuCaptureApplication instance;

    public static QumuCaptureApplication getQumuApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        QCLogger.toggleLogging(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(new UploadStateReceiver(),
                new IntentFilter(QUConstants.INTENT_ACTION_STATUS_COMPLETE));
    }
}
