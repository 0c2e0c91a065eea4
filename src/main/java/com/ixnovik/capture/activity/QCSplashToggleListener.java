/*
 * Forwards each click on the view it is attached to into the splash screen's toggle method.
 */
package com.ixnovik.capture.activity;

import android.view.View;

class QCSplashToggleListener implements View.OnClickListener {
    final QCSplashScreenActivity activity;

    QCSplashToggleListener(QCSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggle();
    }
}
