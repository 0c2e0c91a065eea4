/*
 * Recolors the filled circle of the onboarding indicator to match the selected page, through the
 * activity's circlePageIndicator field.
 */
package com.ixnovik.capture.activity;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

class QCOnboardPageListener implements ViewPager.OnPageChangeListener {
    final QCOnboardActivity activity;

    QCOnboardPageListener(QCOnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 gives red and position 1 gives yellow. Any other position, such as 2 for the
        // third page, falls through to green.
        activity.circlePageIndicator.setFillColor(position == 0 ? Color.RED :
                position == 1 ? Color.YELLOW :
                        Color.GREEN); // Default to green
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }
}
