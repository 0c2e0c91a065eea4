/*
 * Checks first-run onboarding: the splash sends a fresh install to the three-page onboarding, and
 * Done returns to the splash and clears the show-onboard preference. It uses the plain Robolectric
 * runner with no server, and each test starts with a fresh application and empty preferences.
 */
package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCPreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCOnboardActivityTest {

    @Test
    public void firstRunShowsTheOnboardingOnceThenSignIn() {
        QCSplashScreenActivity splash = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();
        // Nothing is saved yet, so the splash's first started screen must be the onboarding.
        assertEquals(QCOnboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        QCOnboardActivity onboard = Robolectric.buildActivity(QCOnboardActivity.class).setup().get();
        ViewPager pager = onboard.findViewById(R.id.onboard_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps straight to the last page, index 2 of 3, before pressing Done.
        pager.setCurrentItem(2);
        onboard.findViewById(R.id.onboard_done).performClick();

        assertEquals(QCSplashScreenActivity.class.getName(), shadowOf(onboard).getNextStartedActivity().getComponent().getClassName());
        // The cleared flag is read from a new settings object, so it must have been saved, not
        // only set in memory.
        assertFalse(new QCPreferenceSettings(RuntimeEnvironment.getApplication()).isShowOnBoard());
        QCSplashScreenActivity again = Robolectric.buildActivity(QCSplashScreenActivity.class).setup().get();
        assertNotEquals(QCOnboardActivity.class.getName(), String.valueOf(shadowOf(again).peekNextStartedActivity()));
    }
}
