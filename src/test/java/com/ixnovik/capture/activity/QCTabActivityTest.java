/*
 * Drives QCTabActivity against the server and local store set up by UploadTestCase, covering its
 * drafts list, its uploads list with live progress and pause/resume, and its settings page. Each
 * test puts data in through the SDK or the upload helpers, builds the activity with Robolectric,
 * and then uses waitFor to run the main looper until the lists show the expected rows. Rows are
 * found by their visible title through row, because a row's position depends on what the lists
 * have loaded.
 */
package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfigManager;
import com.ixnovik.androidv8sdklibrary.managers.QUAuthManager;
import com.ixnovik.androidv8sdklibrary.managers.QUSyncManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressState;
import com.ixnovik.androidv8sdklibrary.model.presentation.progress.QUProgressType;
import com.ixnovik.androidv8sdklibrary.service.DataInfo;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.utils.QUConstants;
import com.ixnovik.capture.QumuCaptureApplication;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.customcontrols.circularprogress.MasterLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QCTabActivityTest extends UploadTestCase {

    /**
     * Only rows the RecyclerView has laid out as children are checked. It returns the first whose
     * view with the given id shows exactly that text, or null when none matches. A row without
     * that view is skipped, so one list can hold rows of different layouts, as the uploads list
     * does at the end of the upload test.
     */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void draftsAreListedReopenedAndDiscarded() throws Exception {
        QUPresentation draft = draft("Kick-off");
        // The draft must be saved before the activity is built, so that the drafts list has it to
        // load.
        assertTrue(this.<QUPresentation>await(h -> manager.saveUpdatePresentation(draft, h)).isSuccessful());
        QCTabActivity activity = Robolectric.buildActivity(QCTabActivity.class).setup().get();
        RecyclerView drafts = activity.findViewById(R.id.tab_drafts);
        waitFor(() -> row(drafts, R.id.draftName, "Kick-off") != null);

        // Tapping the row reopens the draft in QCCreatePresentationActivity, flagged as coming
        // from drafts. getNextStartedActivity consumes that intent.
        row(drafts, R.id.draftName, "Kick-off").performClick();
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QCCreatePresentationActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getBooleanExtra(QCAppConstants.INTENT_PARAM_FROM_DRAFTS, false));

        // The row's more button discards the draft. The row goes away, but the presentation stays
        // in the local store, marked DELETED.
        row(drafts, R.id.draftName, "Kick-off").findViewById(R.id.draftMore).performClick();
        waitFor(() -> row(drafts, R.id.draftName, "Kick-off") == null);
        assertEquals(QULocalPresentationState.DELETED,
                this.<QUPresentation>await(h -> manager.getLocalPresentation(draft.getGuid(), h)).getData().getLocalState());
    }

    /**
     * A thumbnail counts as shown only for a TransitionDrawable or a GlideBitmapDrawable; any
     * other drawable, or none, counts as not shown.
     */
    private static boolean showsThumbnail(View row, int id) {
        Drawable shown = ((ImageView) row.findViewById(id)).getDrawable();
        return shown instanceof TransitionDrawable || shown instanceof GlideBitmapDrawable;
    }

    /**
     * The label is the text of the MasterLayout's first child, which must be a TextView or the
     * cast fails.
     */
    private static String action(View row) {
        MasterLayout button = row.findViewById(R.id.uploadStateBtn);
        return ((TextView) button.getChildAt(0)).getText().toString();
    }

    @Test
    public void queuedUploadShowsItsProgressThenMovesToTheUploadedList() throws Exception {
        // The test starts on mobile data and waits for the upload to finish only after it switches
        // to wifi at the end. Progress and pause/resume are checked while the row is still an
        // upload row.
        network(ConnectivityManager.TYPE_MOBILE);
        QUPresentation draft = draft("Roadmap");
        startUpload(draft);
        ActivityController<QCTabActivity> opened = Robolectric.buildActivity(QCTabActivity.class).setup();
        QCTabActivity activity = opened.get();
        // Delivering the notification intent to the running activity must flip tab_pages to child
        // 1, the uploads page.
        opened.newIntent(new Intent(context, QCTabActivity.class).putExtra(QCAppConstants.INTENT_PARAM_FROM_NOTIFICATION, true));
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.tab_pages)).getDisplayedChild());
        RecyclerView uploads = activity.findViewById(R.id.tab_uploads);
        waitFor(() -> row(uploads, R.id.uploadName, "Roadmap") != null && showsThumbnail(row(uploads, R.id.uploadName, "Roadmap"), R.id.uploadImage));
        String guid = null;
        // The progress broadcast names its presentation by guid, so the guid is looked up by title
        // in the local store. The last match wins, and guid stays null if no presentation has that
        // title.
        for (QUPresentation local : this.<QUPresentation[]>awaitQuietly(manager::getAllLocalPresentations)) {
            guid = "Roadmap".equals(local.getTitle()) ? local.getGuid() : guid;
        }

        // A RUNNING video progress of 40 percent for that guid must set the row's button to 40 and
        // its label to Pause. Each tap after that toggles the label between Pause and Resume.
        DataInfo progress = new DataInfo(QUProgressType.VIDEO, guid, "");
        progress.setProgressState(QUProgressState.RUNNING);
        progress.setProgressPercentage(40);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(QUConstants.INTENT_ACTION_PROGRESS)
                .putExtra(QUConstants.PRESENTATION_STATUS, progress));
        waitFor(() -> ((MasterLayout) row(uploads, R.id.uploadName, "Roadmap").findViewById(R.id.uploadStateBtn)).getProgress() == 40);
        assertEquals("Pause", action(row(uploads, R.id.uploadName, "Roadmap")));
        row(uploads, R.id.uploadName, "Roadmap").findViewById(R.id.uploadStateBtn).performClick();
        waitFor(() -> "Resume".equals(action(row(uploads, R.id.uploadName, "Roadmap"))));
        row(uploads, R.id.uploadName, "Roadmap").findViewById(R.id.uploadStateBtn).performClick();
        waitFor(() -> "Pause".equals(action(row(uploads, R.id.uploadName, "Roadmap"))));

        // Once it is on wifi and networkChanged has been called, the upload completes. The row
        // must then leave the upload layout and reappear in the same list with the draft layout,
        // showing its thumbnail, with the more button hidden.
        network(ConnectivityManager.TYPE_WIFI);
        QUSyncManager.getInstance(context).networkChanged();
        waitFor(() -> row(uploads, R.id.uploadName, "Roadmap") == null && row(uploads, R.id.draftName, "Roadmap") != null
                && showsThumbnail(row(uploads, R.id.draftName, "Roadmap"), R.id.draftImage));
        assertEquals(View.GONE, row(uploads, R.id.draftName, "Roadmap").findViewById(R.id.draftMore).getVisibility());
    }

    @Test
    public void storedSettingsReachTheSdkWhenTheAppStarts() throws Exception {
        // The settings are saved first, and onCreate is then called again so that the application
        // reads them and passes them to QUUploadManager and QUConfigManager.
        QCPreferenceSettings settings = new QCPreferenceSettings(context);
        settings.setPrefUploadOnlyWifi(false);
        settings.setValue(QCAppConstants.ENABLE_DEVICE_LOGGING, "true");
        settings.save();
        try {
            ((QumuCaptureApplication) context).onCreate();
            assertTrue(QUConfigManager.getInstance().isLoggingEnabled());
            QCTabActivity activity = Robolectric.buildActivity(QCTabActivity.class).setup().get();
            assertTrue(((TextView) activity.findViewById(R.id.settings_version)).getText().toString()
                    .endsWith(activity.getString(R.string.settings_device_logging_on)));

            // With wifi-only off, an upload on mobile data must run through to completion on the
            // server.
            network(ConnectivityManager.TYPE_MOBILE);
            startUpload(draft("On the road"));
            waitFor(() -> onServer("On the road") != null && completed(onServer("On the road").get("guid").getAsString()));
        } finally {
            // QUConfigManager is one shared instance, so logging is switched off even when an
            // assertion fails, which keeps it from leaking into other tests.
            QUConfigManager.getInstance().enableDeviceLogging(false);
        }
    }

    @Test
    public void settingIsKeptAndSignOutReturnsToSignIn() throws Exception {
        QCTabActivity activity = Robolectric.buildActivity(QCTabActivity.class).setup().get();
        Switch wifi = activity.findViewById(R.id.settings_wifi);
        boolean before = new QCPreferenceSettings(context).getPrefUploadOnlyWifi();
        // The switch writes through: a fresh QCPreferenceSettings must read the flipped value at
        // once.
        wifi.setChecked(!before);
        assertEquals(!before, new QCPreferenceSettings(context).getPrefUploadOnlyWifi());

        // Signing out must clear the SDK's current user and the stored account name (null or
        // empty), and start QCSplashScreenActivity. waitFor only peeks, so the assertion can still
        // take that intent.
        activity.findViewById(R.id.settings_signout).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(QCSplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(QUAuthManager.getInstance(context).getCurrentUser());
        assertFalse(QCAccountManager.getUserAccount(context).getUserName() != null
                && !QCAccountManager.getUserAccount(context).getUserName().isEmpty());
    }
}
