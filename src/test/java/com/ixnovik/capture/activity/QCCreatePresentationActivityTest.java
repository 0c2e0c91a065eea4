/*
 * Drives the presentation-creation screen through its steps with a video asset: type, details,
 * media, access and upload. It checks trimming, picking a thumbnail by swiping, saving a draft
 * from the close prompt, and validation of required metadata against what the server ends up
 * holding. recording() builds the asset from the bundled sample and registers fake decoder results
 * for it. toDetailsStep and toMediaStep walk the screen's ViewFlipper forward, and upload clicks
 * the last three buttons in step order. The asset manager singleton and the server state read
 * through onServer are shared by every step of a test.
 */
package com.ixnovik.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixnovik.androidv8sdklibrary.UploadTestCase;
import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.model.presentation.QUPresentation;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QULocalPresentationState;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.capture.R;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;
import com.ixnovik.capture.media.QCRangeSeekBarView;

import org.junit.Test;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;

/**
 * Native graphics mode gives real bitmap and canvas rendering, which the JPEG thumbnail, the mp4
 * checks and the draw pass in swipe rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QCCreatePresentationActivityTest extends UploadTestCase {

    /** A recording stored as the capture screen stores it. */
    private QUAsset recording() throws Exception {
        // REPLACE_EXISTING lets a second call in the same test overwrite the file instead of
        // throwing FileAlreadyExistsException.
        File video = new File(context.getFilesDir(), "recording.mp4");
        try (InputStream sample = getClass().getResourceAsStream("/sample.mp4")) {
            Files.copy(sample, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File thumbnail = new File(context.getFilesDir(), "recording.jpg");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            // A blank 16×9 image is written as a real JPEG, so the Thumbnail attribute points at a
            // decodable file.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HashMap<QUAsset.QUAssetAttribute, Object> attributes = new HashMap<>();
        attributes.put(QUAsset.QUAssetAttribute.Thumbnail, thumbnail.getPath());
        // 4000 matches the duration registered with the retriever shadow in decodes.
        attributes.put(QUAsset.QUAssetAttribute.Duration, 4000);
        // The fake decoder results are registered before the asset is added and before any screen
        // opens, so every later retriever call on this file finds them.
        decodes(video);
        return QUAssetManager.getInstance(context).addAsset("recording", QUAssetState.NEW, QUAssetType.VIDEO, video.getPath(), attributes);
    }

    /** What the device's decoder tells of the sample: four seconds, with a frame for every millisecond. */
    private void decodes(File video) {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The retriever shadow keys its data by data source. The file is registered both by path
        // and by file Uri, so it answers whichever way the screen opens it.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(video.getPath()),
                DataSource.toDataSource(context, Uri.fromFile(video))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            // With steps of 1000 µs from 0 to 4,000,000 inclusive, this adds 4001 frames, so any
            // whole-millisecond time from 0 to 4000 ms has an exact frame.
            for (long us = 0; us <= 4000000; us += 1000) {
                ShadowMediaMetadataRetriever.addFrame(source, us, frame);
            }
        }
    }

    /** Opens the create screen with a recording and chooses the training type: the details step shows. */
    private QCCreatePresentationActivity toDetailsStep(QUAsset asset) throws Exception {
        // The asset reaches the screen only through these params, sent as an intent extra under
        // INTENT_PARAM_NAVIGATION_PARAMS_KEY.
        QUCreatePresentationNavigationParams params = new QUCreatePresentationNavigationParams();
        params.setAsset(asset);
        Intent intent = new Intent(context, QCCreatePresentationActivity.class).putExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY, params);
        QCCreatePresentationActivity activity = Robolectric.buildActivity(QCCreatePresentationActivity.class, intent).setup().get();
        ViewFlipper steps = activity.findViewById(R.id.create_steps);
        RecyclerView types = activity.findViewById(R.id.create_types);
        // The type rows fill in asynchronously, so the test polls until at least one row has been
        // laid out.
        waitFor(() -> types.getChildCount() > 0);
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            // contentEquals compares the label's CharSequence without converting it; every row
            // labelled Training is clicked.
            if ("Training".contentEquals(((TextView) row.findViewById(R.id.presentationTypeName)).getText())) {
                row.performClick();
            }
        }
        // The flipper starts on child 0. Choosing a type moves it to child 1, and a successful
        // details step moves it to child 2.
        waitFor(() -> steps.getDisplayedChild() == 1);
        return activity;
    }

    /** Walks the create screen to the media step with a title and the required department. */
    private QCCreatePresentationActivity toMediaStep(QUAsset asset, String title) throws Exception {
        QCCreatePresentationActivity activity = toDetailsStep(asset);
        ViewFlipper steps = activity.findViewById(R.id.create_steps);
        ((EditText) activity.findViewById(R.id.create_title)).setText(title);
        ((EditText) ((LinearLayout) activity.findViewById(R.id.create_metadata)).findViewWithTag("META-DEPARTMENT")).setText("Sales");
        // With both the title and the department filled, the advance happens synchronously; the
        // next line checks it without waiting.
        activity.findViewById(R.id.create_details_next).performClick();
        assertEquals(2, steps.getDisplayedChild());
        // Moves the looper clock forward one second, so that delayed work posted when the media
        // step opened runs before the test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Drags a handle of the trim bar by dx pixels, as a finger would. */
    private static void drag(QCRangeSeekBarView bar, int thumb, float dx) {
        // The touch starts 2 px outside the handle's position: to the left for thumb 0 and to the
        // right for thumb 1.
        float from = bar.getThumbs().get(thumb).getPos() + (thumb == 0 ? -2 : 2);
        long now = SystemClock.uptimeMillis();
        // The assert requires the bar to consume the DOWN, so a touch that missed the handle fails
        // here instead of silently dragging nothing. All three events use half the bar's height,
        // keeping the touch inside the bar.
        assertTrue(bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0)));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, from + dx, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, from + dx, bar.getHeight() / 2f, 0));
    }

    /**
     * Order matters: each button belongs to the step that the previous click leads to. The flipper
     * must already be at the media step.
     */
    private static void upload(QCCreatePresentationActivity activity) {
        activity.findViewById(R.id.create_media_next).performClick();
        activity.findViewById(R.id.create_access_next).performClick();
        activity.findViewById(R.id.create_upload).performClick();
    }

    @Test
    public void trimmedRecordingIsUploadedAtItsTrimmedLength() throws Exception {
        QUAsset asset = recording();
        QCCreatePresentationActivity activity = toMediaStep(asset, "Trimmed demo");
        QCRangeSeekBarView bar = activity.findViewById(R.id.create_trim).findViewById(R.id.videotrimbar);
        // Moves the left handle right by 40% of the bar's width.
        drag(bar, 0, bar.getWidth() * 0.4f);
        // The trim start is read back from the stored asset, so the drag must have been saved, not
        // only drawn. The cast below throws if the attribute is stored as anything but a Float.
        QUAsset kept = QUAssetManager.getInstance(context).getAsset(asset.getGuid());
        assertTrue((Float) kept.getAttributes().get(QUAsset.QUAssetAttribute.TrimStart) > 1000f);

        upload(activity);
        // Polls until the server lists a presentation with this title and the one found by its
        // guid is complete.
        waitFor(() -> onServer("Trimmed demo") != null && completed(onServer("Trimmed demo").get("guid").getAsString()));
        File uploaded = new File(context.getCacheDir(), "uploaded.mp4");
        // The media is downloaded straight from the server with HTTP Basic auth, whose header
        // value is the Base64 of user:password.
        URLConnection media = new URL(onServer("Trimmed demo").getAsJsonObject("media").get("url").getAsString()).openConnection();
        media.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("creator:creator-pass".getBytes()));
        try (InputStream in = media.getInputStream()) {
            Files.copy(in, uploaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        double seconds;
        try (IsoFile iso = new IsoFile(uploaded.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // Length in seconds is duration divided by timescale; for example, 3000 units at a
            // timescale of 1000 is 3.0 s.
            seconds = (double) header.getDuration() / header.getTimescale();
        }
        // The sample lasts 4 s, so under 3.5 s shows the trim was applied, and over 0.5 s shows
        // some video was kept.
        assertTrue("trimmed to " + seconds + " s", seconds > 0.5 && seconds < 3.5);
    }

    /** Swipes the thumbnail strip by dx pixels and lets it draw: the frame under the marker is picked. */
    private String swipe(QCCreatePresentationActivity activity, QUAsset asset, float dx) {
        View grab = activity.findViewById(R.id.create_grab);
        // The swipe goes to the grab view's parent strip, which scrolls the thumbnails under the
        // marker.
        View strip = (View) grab.getParent();
        float x = strip.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Ten moves, 50 ms apart, each add a tenth of dx; for dx = -150 every step is -15 px,
        // reaching x - 150 at 500 ms.
        for (int i = 1; i <= 10; i++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, 10, 0));
        }
        // The finger stays on the final spot for another 500 ms before lifting, so the release
        // carries almost no speed.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x + dx, 10, 0));
        View bar = grab.findViewById(R.id.videotrimbar);
        // This draw into a throwaway bitmap is the pass that picks the frame under the marker; the
        // thumbnail path is read only after it.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        return (String) QUAssetManager.getInstance(context).getAsset(asset.getGuid()).getAttributes().get(QUAsset.QUAssetAttribute.Thumbnail);
    }

    @Test
    public void swipedFrameBecomesTheThumbnail() throws Exception {
        QUAsset asset = recording();
        QCCreatePresentationActivity activity = toMediaStep(asset, "Thumbnail demo");
        // The second swipe starts from where the first one left the strip, so a different frame
        // and a different stored path are expected.
        String first = swipe(activity, asset, -150);
        String second = swipe(activity, asset, -100);
        assertNotEquals(first, second);
        assertTrue(new File(second).exists());
    }

    @Test
    public void closePromptSavesTheDraft() throws Exception {
        QCCreatePresentationActivity activity = toMediaStep(recording(), "Closed early");
        activity.onBackPressed();
        // Lets the prompt that the back press opened be shown before ShadowDialog reads it.
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // All three prompt buttons must fit their label on one line and have a fully transparent
        // background tint, which is alpha 0.
        for (int id : new int[]{R.id.dialog_neutral, R.id.dialog_negative, R.id.dialog_positive}) {
            MaterialButton button = prompt.findViewById(id);
            assertEquals(1, button.getLineCount());
            assertEquals(0, Color.alpha(button.getSupportBackgroundTintList().getDefaultColor()));
        }
        // Choosing the negative button should close the screen and keep the work as a local draft.
        prompt.findViewById(R.id.dialog_negative).performClick();
        waitFor(activity::isFinishing);
        boolean saved = false;
        // saved is OR-accumulated, so one local presentation with this title in DRAFT state is
        // enough.
        for (QUPresentation local : this.<QUPresentation[]>awaitQuietly(manager::getAllLocalPresentations)) {
            saved |= "Closed early".equals(local.getTitle()) && local.getLocalState() == QULocalPresentationState.DRAFT;
        }
        assertTrue(saved);
    }


    /**
     * Depth-first search for the first ListView in the tree. The loop condition rechecks
     * instanceof, so leaf views fall through to null.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs only tasks that are due now and does not move the clock, unlike idleFor in
        // toMediaStep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingIsPublishedWithItsTypeTitleAndRequiredMetadata() throws Exception {
        QCCreatePresentationActivity activity = toDetailsStep(recording());
        ViewFlipper steps = activity.findViewById(R.id.create_steps);
        LinearLayout metadata = activity.findViewById(R.id.create_metadata);
        // The required department field marks itself in its hint with the MANDATORY_FIELD suffix.
        assertTrue(((EditText) metadata.findViewWithTag("META-DEPARTMENT")).getHint().toString().endsWith(QCAppConstants.MANDATORY_FIELD));
        ((EditText) activity.findViewById(R.id.create_title)).setText("Team intro");

        // The department is still empty here, so neither this click nor the upload clicks may get
        // past the details step.
        activity.findViewById(R.id.create_details_next).performClick();
        upload(activity);
        waitFor(() -> activity.findViewById(R.id.create_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.mandatory_fields_missing), ((TextView) activity.findViewById(R.id.create_error)).getText().toString());
        // After the refusal, the screen must be back on, or still on, the details step and must
        // stay open.
        assertEquals(1, steps.getDisplayedChild());
        assertFalse(activity.isFinishing());
        // No presentation with this title may have been queued for processing while a required
        // field was empty.
        for (QUPresentation local : this.<QUPresentation[]>awaitQuietly(manager::getAllLocalPresentations)) {
            assertFalse("Team intro".equals(local.getTitle()) && local.getLocalState() == QULocalPresentationState.PRE_PROCESS);
        }

        ((EditText) metadata.findViewWithTag("META-DEPARTMENT")).setText("Sales");
        // The region field opens a single-choice dialog. Item 0 is picked with a null view and id
        // 0, and is confirmed with OK.
        metadata.findViewWithTag("META-REGION").performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = listIn(choices.getWindow().getDecorView());
        options.performItemClick(null, 0, 0);
        choices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Europe", ((EditText) metadata.findViewWithTag("META-REGION")).getText().toString());
        activity.findViewById(R.id.create_details_next).performClick();
        // A successful advance hides the earlier error.
        assertEquals(View.GONE, activity.findViewById(R.id.create_error).getVisibility());
        upload(activity);
        // Also waits for the media entry, because the presentation can appear on the server before
        // its upload has finished.
        waitFor(() -> onServer("Team intro") != null && onServer("Team intro").has("media") && completed(onServer("Team intro").get("guid").getAsString()));
        assertTrue(activity.isFinishing());
        // Server metadata is positional: the department is at index 0 and the region at index 2;
        // index 1 is not checked.
        assertEquals("Sales", onServer("Team intro").getAsJsonArray("metadata").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("Europe", onServer("Team intro").getAsJsonArray("metadata").get(2).getAsJsonObject().get("value").getAsString());
        assertEquals("TYPE-TRAINING", onServer("Team intro").getAsJsonObject("type").get("guid").getAsString());
    }
}
