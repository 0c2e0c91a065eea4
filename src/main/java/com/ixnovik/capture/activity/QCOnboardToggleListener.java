/*
 * Forwards each click on the onboarding content to the activity's toggle, which shows or hides the
 * system bars.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCOnboardToggleListener implements View.OnClickListener {
    final QCOnboardActivity activity;

    QCOnboardToggleListener(QCOnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggle();
    }
}
