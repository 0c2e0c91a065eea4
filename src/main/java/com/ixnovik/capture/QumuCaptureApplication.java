package com.ixnovik.capture;

import android.app.Application;

import com.ixnovik.capture.commons.QCLogger;

/**
 * The application: the one context that the app's settings, dialogs and SDK calls share.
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
    }
}
