/*
 * Runs after OK on the invalid-credentials dialog: it removes the stored credentials, then opens
 * capture.
 */
package com.ixnovik.capture.activity;

class QCSplashRemoveCredentialsRunnable implements Runnable {
    final QCSplashInvalidCredentialsDialogListener outer;

    QCSplashRemoveCredentialsRunnable(QCSplashInvalidCredentialsDialogListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        // Four outer steps lead from the dialog listener through the show runnable and the login
        // handler to the SDK init handler.
        outer.outer.outer.outer.settings.removeCredentials();
        outer.outer.outer.outer.activity.startVideoCapture2Activity();
    }
}
