package com.ixnovik.capture.camera2;

import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnovik.androidv8sdklibrary.syncengine.QUAsset;
import com.ixnovik.capture.R;
import com.ixnovik.capture.activity.QCTabActivity;
import com.ixnovik.capture.camera2.ui.QCCameraControls;

/**
 * The capture screen: the camera preview with its controls laid out by QCCameraControls.
 */
public class QCVideoCaptureActivity2 extends AppCompatActivity {

    private Preview preview;
    private QCCameraControls cameraControls;
    private OrientationEventListener orientationListener;
    private QUAsset videoAsset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        preview = new Preview(this, getResources().getStringArray(R.array.flash_values));
        cameraControls = new QCCameraControls(this);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                cameraControls.onOrientationChanged(orientation);
            }
        };
        findViewById(R.id.camera_managebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QCVideoCaptureActivity2.this, QCTabActivity.class));
            }
        });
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
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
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
}
