package com.ixnovik.capture.activity;

class QCSplashOpenCaptureRunnable implements Runnable {
    final QCSplashPermissionDialogListener outer;

    QCSplashOpenCaptureRunnable(QCSplashPermissionDialogListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        // As after refused credentials, the capture screen opens with the credentials removed and
        // no cached account or user restored.
        outer.outer.outer.activity.startVideoCapture2Activity();
    }
}
