/*
 * Covers the two ways an existing video reaches the create screen: picking it from the media list
 * opened by the capture screen's import button, and receiving it from another app's share intent.
 * A content provider registered under the MediaStore authority answers every query with one row
 * whose path comes from a static field. Each test sets what the device appears to hold by
 * assigning that field. video() copies the bundled sample under a new name and registers its fake
 * decoder data by file path.
 */
package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnovik.androidv8sdklibrary.ServerTestCase;
import com.ixnovik.androidv8sdklibrary.configuration.QUConfig;
import com.ixnovik.androidv8sdklibrary.utils.QUUserAcc;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCAccountManager;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.camera2.QCMediaData;
import com.ixnovik.capture.camera2.QCVideoCaptureActivity2;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class QCMediaSelectActivityTest extends ServerTestCase {

    /** The device's media store: the one video it holds. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Robolectric creates the provider instance itself, so the tests reach its data only
         * through this static field. The provider reads it at query time, so reassigning it
         * changes what later queries return.
         */
        static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, projection, selection and sort are all ignored. Every query returns exactly
            // one row: 4000 as the duration and the current path as the file location.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns.DATA});
            cursor.addRow(new Object[]{4000, video});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The reported type is always video/mp4, so the refused case in the share test differs
            // only in the file path.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no Uri, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void deviceHoldsAVideo() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // With camera and microphone access granted, the capture screen opens without asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaStoreProvider.video = video("holiday.mp4");
    }

    private String video(String name) throws Exception {
        File video = new File(context.getFilesDir(), name);
        try (InputStream sample = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(sample, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Fake decoder data is keyed only by the path string, with one blank frame at time 0.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return video.getPath();
    }

    private static String assetPathOf(Intent createScreen) {
        // Fails unless the intent targets the create screen, then returns the path of the asset it
        // carries.
        assertEquals(QCCreatePresentationActivity.class.getName(), createScreen.getComponent().getClassName());
        return ((QUCreatePresentationNavigationParams) createScreen.getSerializableExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY))
                .getAsset().getAssetPath();
    }

    @Test
    public void pickedVideoBecomesAnAssetForTheCreateScreen() throws Exception {
        QCVideoCaptureActivity2 capture = Robolectric.buildActivity(QCVideoCaptureActivity2.class).setup().get();
        capture.findViewById(R.id.camera_importbtn).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;

        // The picker is built from the exact intent the import button sent, so it gets whatever
        // extras the capture screen put on it.
        QCMediaSelectActivity picker = Robolectric.buildActivity(QCMediaSelectActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.media_list);
        waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // The row must be 120 dp tall in pixels: 120 at density 1 and 240 at density 2. The cast
        // truncates fractional results.
        assertEquals((int) (120 * picker.getResources().getDisplayMetrics().density), first.getHeight());
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and UP 50 ms apart at the row's centre make a real tap, so the list's own touch
        // handling chooses the item.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(MediaStoreProvider.video, ((QCMediaData) result.getSerializableExtra(QCAppConstants.INTENT_PARAM_MEDIA_DATA)).getFilePath());

        // Hands the picker's result back to the capture screen under the original request. The
        // capture screen should then open the create screen with that file as its asset.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(MediaStoreProvider.video, assetPathOf(shadowOf(capture).getNextStartedActivity()));
    }

    @Test
    public void sharedVideoIsTakenAfterSignInAndAnUnsupportedKindIsRefused() throws Exception {
        QCPreferenceSettings settings = new QCPreferenceSettings(context);
        // Onboarding is switched off and an account is saved, so the splash signs in by itself
        // instead of showing onboarding or the form.
        settings.setShowOnboard(false);
        settings.save();
        QCAccountManager.saveServerSettings(context, new QUConfig("portal", server.getDomain(), false));
        QCAccountManager.saveUserAccount(context, new QUUserAcc("creator", "creator-pass", null, null));
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/video/media/7"));

        QCSplashScreenActivity splash = Robolectric.buildActivity(QCSplashScreenActivity.class, share).setup().get();
        // The sign-in runs asynchronously. peek leaves the intent queued, and the next line
        // removes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent capture = shadowOf(splash).getNextStartedActivity();
        // The shared Uri is resolved through the provider above to its file path, which is passed
        // on as INTENT_PARAM_VIDEO_PATH.
        assertEquals(MediaStoreProvider.video, capture.getStringExtra(QCAppConstants.INTENT_PARAM_VIDEO_PATH));
        QCVideoCaptureActivity2 screen = Robolectric.buildActivity(QCVideoCaptureActivity2.class, capture).setup().get();
        assertEquals(MediaStoreProvider.video, assetPathOf(shadowOf(screen).getNextStartedActivity()));

        // The same share intent now resolves to an .avi file. The splash refuses it during setup,
        // so no waiting is needed before the checks.
        MediaStoreProvider.video = video("clip.avi");
        QCSplashScreenActivity refused = Robolectric.buildActivity(QCSplashScreenActivity.class, share).setup().get();
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.unsupported_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
