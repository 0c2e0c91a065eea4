/*
 * Builds and shows the invalid-credentials dialog on the splash activity. QCSplashLoginHandler
 * posts it through runOnUiThread when login fails while a network is present. The dialog cannot be
 * cancelled, so OK is the only way out, and its listener removes the credentials and opens
 * capture.
 */
package com.ixnovik.capture.activity;

import android.view.Gravity;
import android.view.View;

import com.ixnovik.capture.R;
import com.ixnovik.capture.customcontrols.dialog.materialdialog.QCMaterialDialog;

class QCSplashShowInvalidCredentialsRunnable implements Runnable {
    final QCSplashLoginHandler outer;

    QCSplashShowInvalidCredentialsRunnable(QCSplashLoginHandler handler) {
        outer = handler;
    }

    @Override
    public void run() {
        // The dialog's listener receives this runnable so it can walk back through the handlers to
        // the activity and settings.
        new QCMaterialDialog(outer.outer.activity)
                .setTopBarVisibility( View.GONE )
                .setButtonsColorRes( R.color.alertDialog_button_color )
                    .setTitle( R.string.error_invalid_credentials_title )
                    .setMessage( R.string.error_invalid_credentials )
                        .setMessageColor( R.color.alertDialog_msg_color )
                        .setMessageGravity(Gravity.CENTER)
                            .setPositiveButton(android.R.string.ok, new QCSplashInvalidCredentialsDialogListener(this))
                                .setCancelable(false)
                                    .show();
    }
}
