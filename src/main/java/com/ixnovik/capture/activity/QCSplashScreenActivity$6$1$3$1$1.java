package com.ixnovik.capture.activity;

class QCSplashScreenActivity$6$1$3$1$1 implements Runnable {
    final QCSplashScreenActivity$6$1$3$1 outer;

    QCSplashScreenActivity$6$1$3$1$1(QCSplashScreenActivity$6$1$3$1 listener) {
        outer = listener;
    }

    @Override
    public void run() {
        outer.outer.outer.outer.settings.removeCredentials();
        outer.outer.outer.outer.activity.startVideoCapture2Activity();
    }
}
