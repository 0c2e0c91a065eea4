package com.ixnovik.capture.activity;

import android.view.View;

class QCTabActivity$1 implements View.OnClickListener {
    final QCTabActivity activity;

    QCTabActivity$1(QCTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
