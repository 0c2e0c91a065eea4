package com.ixnovik.capture.activity;

import androidx.viewpager.widget.ViewPager;

class QCOnboardActivity$6 implements ViewPager.OnPageChangeListener {
    final QCOnboardActivity activity;

    QCOnboardActivity$6(QCOnboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.circlePageIndicator.setFillColor(position == 0 ? -65536 :
                position == 1 ? -256 :
                        -16711936); // Default to green
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }
}
