package com.ixnovik.capture.activity;

import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.model.user.QUUser;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.commons.QCUtilities;

class QCSplashScreenActivity$6$1$2$1 implements Runnable {
    final QCSplashScreenActivity$6$1$2 outer;

    QCSplashScreenActivity$6$1$2$1(QCSplashScreenActivity$6$1$2 listener) {
        outer = listener;
    }

    @Override
    public void run() {
        QUUser user = (QUUser) QCUtilities.deSerialize("QCCapture_fetchData");
        QUAuthManager.getInstance(QumuCaptureApplication.getQumuApplication())
                .setUserAccount(outer.outer.outer.userAccount);
        QUAuthManager.getInstance(QumuCaptureApplication.getQumuApplication()).setCurrentUser(user);
        outer.outer.outer.activity.startVideoCapture2Activity();
    }
}
