/*
 * Passes each tap on the toolbar's navigation icon to the tab screen's onBackPressed.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCTabBackListener implements View.OnClickListener {
    final QCTabActivity activity;

    QCTabBackListener(QCTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
