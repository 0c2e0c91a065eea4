package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashScreenActivity$6$1$2 implements View.OnClickListener {
    final QCSplashScreenActivity$6$1 outer;

    QCSplashScreenActivity$6$1$2(QCSplashScreenActivity$6$1 handler) {
        outer = handler;
    }

    @Override
    public void onClick(View view) {
        outer.outer.activity.runOnUiThread( new QCSplashScreenActivity$6$1$2$1(this) );
    }
}
