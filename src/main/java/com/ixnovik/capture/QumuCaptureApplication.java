package com.ixnovik.capture;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.QUUploadManager;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;

import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.QCLogger;
import com.ixnovik.capture.receiver.UploadStateReceiver;

/**
 * The application: the one context that the app's settings, dialogs and SDK calls share. It hands
 * the stored settings to the SDK and listens for finished uploads to notify them.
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
        QCPreferenceSettings settings = new QCPreferenceSettings(this);
        QUUploadManager.getInstance(this).setUploadOnlyOnWifi(settings.getPrefUploadOnlyWifi());
        QUConfigManager.getInstance().enableDeviceLogging(settings.getValue(QCAppConstants.ENABLE_DEVICE_LOGGING, "false").equals("true"));
        LocalBroadcastManager.getInstance(this).registerReceiver(new UploadStateReceiver(),
                new IntentFilter(QUConstants.INTENT_ACTION_STATUS_COMPLETE));
    }
}
