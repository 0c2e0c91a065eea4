/*
 * Lets a view act as the back key: each click calls onBackPressed on the create-presentation
 * activity it was given.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCCreatePresentationBackListener implements View.OnClickListener {
    final QCCreatePresentationActivity activity;

    QCCreatePresentationBackListener(QCCreatePresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
