package com.ixnovik.capture.activity;

import android.view.View;

class QCCreatePresentationActivity$1 implements View.OnClickListener {
    final QCCreatePresentationActivity activity;

    QCCreatePresentationActivity$1(QCCreatePresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
