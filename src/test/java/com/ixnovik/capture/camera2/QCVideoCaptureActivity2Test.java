/*
 * Records a video with QCVideoCaptureActivity2 on a Robolectric device with one camera, then
 * checks the stored asset and the screen shown after recording. Native graphics mode gives real
 * text layout, so the line counts of the labels are measured, along with real bitmaps. The
 * recorder writes no file here, so recordSample supplies the file and the metadata that the
 * activity reads back.
 */
package com.ixnovik.capture.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset.QUAssetAttribute;
import com.ixnovik.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QCVideoCaptureActivity2Test {

    /** The device's camera: one, with a flash; camera and microphone allowed. */
    static void addCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    /** What the device does while recording: the sample video lands where the recorder writes. */
    static String recordSample(Preview preview) throws Exception {
        // Preview keeps its MediaRecorder in a private field, which is read by reflection. The
        // shadow reports the output path set on that recorder, so this runs only after recording
        // has started.
        Field recorder = Preview.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        String path = shadowOf((MediaRecorder) recorder.get(preview)).getOutputPath();
        try (InputStream sample = QCVideoCaptureActivity2Test.class.getResourceAsStream("/sample.mp4")) {
            Files.copy(sample, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A duration of 4000 ms and a 160 by 120 frame at time 0 are registered for this path, so
        // a MediaMetadataRetriever opened on it returns them.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        return path;
    }

    @Test
    public void stoppedRecordingIsStoredWithItsThumbnailAndDurationAndShown() throws Exception {
        addCamera();
        QCVideoCaptureActivity2 activity = Robolectric.buildActivity(QCVideoCaptureActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each control label must fit on a single line.
        for (int id : new int[]{R.id.camera_lensflip, R.id.camera_flash, R.id.camera_importbtn, R.id.camera_recordbtn, R.id.camera_managebtn}) {
            assertEquals(1, ((TextView) activity.findViewById(id)).getLineCount());
        }
        activity.findViewById(R.id.camera_recordbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getPreview().isRecordingVideo());
        assertEquals("Stop", ((TextView) activity.findViewById(R.id.camera_recordbtn)).getText().toString());
        // A further 100 ms of looper time must leave the record button selected, with a
        // StateListDrawable background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View record = activity.findViewById(R.id.camera_recordbtn);
        assertTrue(record.isSelected() && record.getBackground() instanceof StateListDrawable);
        // The sample is put in place before the stop tap, so the file and its metadata exist when
        // the activity handles the finished recording.
        String path = recordSample(activity.getPreview());
        activity.findViewById(R.id.camera_recordbtn).performClick();
        // Two seconds of looper time lets the work posted after stopping run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(activity.getPreview().isRecordingVideo());
        QUAsset stored = QUAssetManager.getInstance(activity).getAsset(activity.getVideoAsset().getGuid());
        assertEquals(path, stored.getAssetPath());
        // 4000 is the registered duration; as minutes and seconds it is the "00:04" on the
        // duration label.
        assertEquals(4000, stored.getAttributes().get(QUAssetAttribute.Duration));
        // The Thumbnail attribute holds the path of a file, and that file must exist.
        assertTrue(new File((String) stored.getAttributes().get(QUAssetAttribute.Thumbnail)).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_camerauploadLayout).getVisibility());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.camera_videoduration)).getText().toString());
    }
}
