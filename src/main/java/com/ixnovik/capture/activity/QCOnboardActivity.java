/*
 * Runs the first-run walkthrough as a ViewPager of text pages built from PAGES, with a circle
 * indicator bound to it. The done button writes showOnboard false and opens
 * QCSplashScreenActivity. Tapping the content area calls toggle to hide or show the system bars.
 * QCOnboardPageListener recolors the indicator by reading circlePageIndicator, so that field must
 * be set before the listener is added.
 */
package com.ixnovik.capture.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The pages shown on the first run; at the end the app goes on to sign in and does not show them again.
 */
public class QCOnboardActivity extends AppCompatActivity {

    /**
     * Each entry is a string resource for one page, and getCount returns this length, so adding a
     * resource adds a page.
     */
    private static final int[] PAGES = {R.string.onboard_record, R.string.onboard_trim, R.string.onboard_upload};

    CirclePageIndicator circlePageIndicator;
    /**
     * Starts true because the bars are showing when the activity opens; toggle flips it before
     * applying the flags.
     */
    private boolean mVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        findViewById(R.id.onboard_content).setOnClickListener(new QCOnboardToggleListener(this));
        ViewPager pager = findViewById(R.id.onboard_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are plain TextViews built in code; TextView.setTextSize takes the 24 in
                // scaled pixels by default.
                TextView page = new TextView(QCOnboardActivity.this);
                page.setText(PAGES[position]);
                page.setTextSize(24);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                // The adapter adds the view to the container itself, and destroyItem removes that
                // same view when the pager drops the page.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        circlePageIndicator = findViewById(R.id.onboard_indicator);
        // onPageSelected does not fire for the page shown first, so page 0 keeps the indicator's
        // initial fill color until the user swipes back to it.
        circlePageIndicator.setViewPager(pager);
        pager.addOnPageChangeListener(new QCOnboardPageListener(this));
        findViewById(R.id.onboard_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QCPreferenceSettings settings = new QCPreferenceSettings(QCOnboardActivity.this);
                // The flag is cleared and saved before leaving, so the isShowOnBoard check in
                // QCSplashScreenActivity sends the user on to sign in instead of back here.
                settings.setShowOnboard(false);
                settings.save();
                startActivity(new Intent(QCOnboardActivity.this, QCSplashScreenActivity.class));
                // finish removes this activity from the back stack, so pressing back on the splash
                // screen does not return to the pages.
                finish();
            }
        });
    }

    /**
     * Shows or hides the system bars.
     */
    void toggle() {
        mVisible = !mVisible;
        // The hidden state combines the fullscreen, hide-navigation and immersive flags, so the
        // bars stay hidden until the user swipes from an edge. SYSTEM_UI_FLAG_VISIBLE is zero and
        // clears all three.
        getWindow().getDecorView().setSystemUiVisibility(mVisible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}
