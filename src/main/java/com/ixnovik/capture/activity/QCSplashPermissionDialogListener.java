/*
 * Handles OK on the create-permission dialog by posting QCSplashOpenCaptureRunnable to the splash
 * activity's UI thread, which then opens capture.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashPermissionDialogListener implements View.OnClickListener {
    final QCSplashLoginHandler outer;

    QCSplashPermissionDialogListener(QCSplashLoginHandler handler) {
        outer = handler;
    }

    @Override
    public void onClick(View view) {
        outer.outer.activity.runOnUiThread( new QCSplashOpenCaptureRunnable(this) );
    }
}
