package com.ixnovik.capture.activity;

class QCSplashScreenActivity$6$1$2$1 implements Runnable {
    final QCSplashScreenActivity$6$1$2 outer;

    QCSplashScreenActivity$6$1$2$1(QCSplashScreenActivity$6$1$2 listener) {
        outer = listener;
    }

    @Override
    public void run() {
        // As after refused credentials, the capture screen opens with the credentials removed and
        // no cached account or user restored.
        outer.outer.outer.activity.startVideoCapture2Activity();
    }
}
