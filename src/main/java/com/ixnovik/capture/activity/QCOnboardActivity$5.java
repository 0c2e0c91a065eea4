package com.ixnovik.capture.activity;

import android.view.View;

class QCOnboardActivity$5 implements View.OnClickListener {
    final QCOnboardActivity activity;

    QCOnboardActivity$5(QCOnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggle();
    }
}
