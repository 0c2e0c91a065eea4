/*
 * Wires the capture buttons to a Preview and reacts to its RecordingListener callbacks, which come
 * back to this activity. The record button starts or stops depending on what the Preview reports
 * at the moment of the tap, and the callbacks then set the button label, the timer and the
 * controls. A stopped recording, a picked video and a shared video all go through storeAsset,
 * which replaces videoAsset. createPresentation hands that field to the create screen. The camera
 * is opened in onResume only once the permission check passes, and closed in onPause, so every
 * return to the screen reopens it.
 */
package com.ixnovik.capture.camera2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnovik.androidv8sdklibrary.managers.QUAssetManager;
import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetState;
import com.ixnovik.androidv8sdklibrary.syncengine.common.QUAssetType;
import com.ixnovik.capture.R;
import com.ixnovik.capture.account.QCPreferenceSettings;
import com.ixnovik.capture.activity.QCCreatePresentationActivity;
import com.ixnovik.capture.activity.QCMediaSelectActivity;
import com.ixnovik.capture.activity.QCTabActivity;
import com.ixnovik.capture.camera2.ui.QCCameraControls;
import com.ixnovik.capture.commons.QCAppConstants;
import com.ixnovik.capture.commons.QCUtilities;
import com.ixnovik.capture.commons.model.QUCreatePresentationNavigationParams;

import java.io.File;
import java.util.HashMap;

/**
 * The capture screen: the camera preview with its controls laid out by QCCameraControls. A stopped
 * recording is stored as a local asset with its thumbnail and duration, and shown in the upload area;
 * a video picked from the device or shared from another app goes straight on to the create screen.
 */
public class QCVideoCaptureActivity2 extends AppCompatActivity implements Preview.RecordingListener {

    /**
     * Asked for together; the camera opens only when the permission helpers return true for this
     * whole array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Preview preview;
    private QCCameraControls cameraControls;
    private OrientationEventListener orientationListener;
    /**
     * Null until the first stopped recording or import; createPresentation passes it on unchanged,
     * whatever it holds.
     */
    private QUAsset videoAsset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        // The activity is passed as the RecordingListener, so onRecordingStarted,
        // onRecordingStopped and onRecordingError are called back here.
        preview = new Preview(this, (TextureView) findViewById(R.id.camera_preview),
                getResources().getStringArray(R.array.flash_values), this);
        cameraControls = new QCCameraControls(this);
        // Forwards every orientation reading to the controls; the listener is enabled in onResume
        // and disabled in onPause, so readings arrive only while the screen is in front.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                cameraControls.onOrientationChanged(orientation);
            }
        };
        findViewById(R.id.camera_recordbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows the Preview's own recording state, so the button does not
                // keep a separate toggle that could drift from it.
                if (preview.isRecordingVideo()) {
                    preview.stopVideoRecording();
                } else {
                    // Each start takes a new file path, and it reads the quality preference at
                    // that moment, so a changed setting applies from the next recording.
                    preview.startVideoRecording(QCUtilities.generateVideoFile().getFullPath(),
                            new QCPreferenceSettings(QCVideoCaptureActivity2.this).getPrefRecordingQuality());
                }
            }
        });
        findViewById(R.id.camera_lensflip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preview.switchCamera();
                // The controls are updated after the switch and are told whether a recording is
                // running.
                cameraControls.cameraSwitch(preview.isRecordingVideo());
            }
        });
        findViewById(R.id.camera_flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preview.switchFlash();
                cameraControls.flashSwitch();
            }
        });
        findViewById(R.id.camera_managebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QCVideoCaptureActivity2.this, QCTabActivity.class));
            }
        });
        findViewById(R.id.camera_camerauploadLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPresentation();
            }
        });
        findViewById(R.id.camera_importbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(QCVideoCaptureActivity2.this, QCMediaSelectActivity.class),
                        QCAppConstants.REQUEST_CODE_SELECT_MEDIA);
            }
        });
        // A video shared from another app arrives as a path extra and is imported during onCreate,
        // which opens the create screen at once.
        String sharedVideo = getIntent().getStringExtra(QCAppConstants.INTENT_PARAM_VIDEO_PATH);
        if (sharedVideo != null) {
            importVideo(sharedVideo);
        }
        // Posted so that the controls set themselves up later on the main thread, after onCreate
        // has returned.
        findViewById(R.id.rootCaptureLayout).post(new Runnable() {
            @Override
            public void run() {
                cameraControls.checkCameraFlipVisibility();
                cameraControls.cameraSwitch(preview.isRecordingVideo());
                cameraControls.flashSwitch();
                cameraControls.layoutUI(false, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        // When the helper returns false, the camera stays closed here and
        // onRequestPermissionsResult opens it once the user answers.
        if (QCUtilities.askForPermission(this, PERMISSIONS, QCAppConstants.MY_PERMISSIONS_REQUEST_MULTIPLE, 0)) {
            preview.openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (QCUtilities.checkForPermission(this, PERMISSIONS, requestCode, 0)) {
            preview.openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause.
        orientationListener.disable();
        preview.closeCamera();
        super.onPause();
    }

    public Preview getPreview() {
        return preview;
    }

    /**
     * The last recording, or null before the first.
     */
    public QUAsset getVideoAsset() {
        return videoAsset;
    }

    @Override
    public void onRecordingStarted() {
        Chronometer timer = findViewById(R.id.camera_recordingTimer);
        // Setting the base to now makes the timer count from zero for each recording.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        ((Button) findViewById(R.id.camera_recordbtn)).setText(R.string.stop);
        cameraControls.onRecordingStarted();
    }

    @Override
    public void onRecordingStopped(String path) {
        ((Chronometer) findViewById(R.id.camera_recordingTimer)).stop();
        ((Button) findViewById(R.id.camera_recordbtn)).setText(R.string.record);
        // The new asset replaces any earlier recording or import in videoAsset.
        videoAsset = storeAsset(path);
        cameraControls.onRecordingStopped(videoAsset);
        cameraControls.layoutUI(false, false);
    }

    /**
     * Stores the video as a local asset with its thumbnail (the first frame) and its duration.
     */
    private QUAsset storeAsset(String path) {
        HashMap<QUAsset.QUAssetAttribute, Object> attributes = new HashMap<>();
        String name = QCUtilities.getFileName(path);
        // The thumbnail is the frame at time 0.
        Bitmap frame = QCUtilities.getVideoThumbnail(path, 0);
        // With no frame, the asset is stored without a Thumbnail attribute, but it still gets a
        // Duration.
        if (frame != null) {
            // The thumbnail is named after the video file's name plus ".jpg".
            File thumbnail = QCUtilities.getThumbnailFile(this, frame, name + ".jpg");
            attributes.put(QUAsset.QUAssetAttribute.Thumbnail, thumbnail.getPath());
        }
        // The duration is stored as int milliseconds.
        attributes.put(QUAsset.QUAssetAttribute.Duration, (int) QCUtilities.getVideoDurationInMillis(path));
        // The asset is added as a NEW VIDEO, pointing at the original path.
        return QUAssetManager.getInstance(this).addAsset(name, QUAssetState.NEW, QUAssetType.VIDEO, path, attributes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent does nothing.
        if (requestCode == QCAppConstants.REQUEST_CODE_SELECT_MEDIA && resultCode == RESULT_OK && data != null) {
            importVideo(((QCMediaData) data.getSerializableExtra(QCAppConstants.INTENT_PARAM_MEDIA_DATA)).getFilePath());
        }
    }

    /**
     * A picked or shared video becomes a local asset, as a recording does, and goes on to the create screen.
     */
    private void importVideo(String path) {
        videoAsset = storeAsset(path);
        createPresentation();
    }

    private void createPresentation() {
        QUCreatePresentationNavigationParams params = new QUCreatePresentationNavigationParams();
        params.setAsset(videoAsset);
        startActivity(new Intent(this, QCCreatePresentationActivity.class)
                .putExtra(QCAppConstants.INTENT_PARAM_NAVIGATION_PARAMS_KEY, params));
    }

    @Override
    public void onRecordingError() {
        ((Button) findViewById(R.id.camera_recordbtn)).setText(R.string.record);
        cameraControls.onRecordingError();
    }
}
