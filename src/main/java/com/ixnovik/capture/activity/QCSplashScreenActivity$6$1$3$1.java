package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashScreenActivity$6$1$3$1 implements View.OnClickListener {
    final QCSplashScreenActivity$6$1$3 outer;

    QCSplashScreenActivity$6$1$3$1(QCSplashScreenActivity$6$1$3 task) {
        outer = task;
    }

    @Override
    public void onClick(View view) {
        outer.outer.outer.activity.runOnUiThread( new QCSplashScreenActivity$6$1$3$1$1(this) );
    }
}
