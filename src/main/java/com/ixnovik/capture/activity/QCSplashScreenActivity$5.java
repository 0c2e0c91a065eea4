package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashScreenActivity$5 implements View.OnClickListener {
    final QCSplashScreenActivity activity;

    QCSplashScreenActivity$5(QCSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggle();
    }
}
