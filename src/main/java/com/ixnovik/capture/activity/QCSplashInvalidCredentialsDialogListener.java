/*
 * Handles OK on the invalid-credentials dialog by posting QCSplashRemoveCredentialsRunnable to the
 * splash activity's UI thread.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashInvalidCredentialsDialogListener implements View.OnClickListener {
    final QCSplashShowInvalidCredentialsRunnable outer;

    QCSplashInvalidCredentialsDialogListener(QCSplashShowInvalidCredentialsRunnable task) {
        outer = task;
    }

    @Override
    public void onClick(View view) {
        // The chain goes from the show runnable to the login handler to the SDK init handler,
        // which holds the activity.
        outer.outer.outer.activity.runOnUiThread( new QCSplashRemoveCredentialsRunnable(this) );
    }
}
