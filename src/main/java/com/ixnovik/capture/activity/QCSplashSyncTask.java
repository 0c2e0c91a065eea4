package com.ixnovik.capture.activity;

import android.os.AsyncTask;

import com.ixnovik.androidv8sdklibrary.managers.QUSyncManager;
import com.ixnovik.capture.QumuCaptureApplication;

/**
 * The follow-up of a sign in, in the background: the SDK syncs the local store with the server.
 */
class QCSplashSyncTask extends AsyncTask<Void, Void, Void> {
    final QCSplashLoginHandler outer;

    QCSplashSyncTask(QCSplashLoginHandler handler) {
        outer = handler;
    }

    @Override
    protected Void doInBackground(Void... params) {
        QUSyncManager.getInstance(QumuCaptureApplication.getQumuApplication()).performSync();
        return null;
    }
}
