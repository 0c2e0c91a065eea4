/*
 * Drives one camera2 device for the capture screen. openCamera opens the camera at cameraIndex
 * asynchronously, with callbacks on a main-thread handler. Once both the device and the
 * TextureView surface are ready, startSession builds a capture session, and each change of flash
 * or of recording state closes and rebuilds that session. Recording takes two steps:
 * startVideoRecording prepares a MediaRecorder and asks for a session that includes its surface,
 * and only that session's onConfigured starts the recorder and sets recordingVideo. closeCamera
 * stops any recording and releases the session and device.
 */
package com.ixnovik.capture.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the capture screen, through the camera2 API: it shows the camera on a
 * TextureView, switches camera and flash, and records video with MediaRecorder into a file.
 */
public class Preview {

    /**
     * Told when a recording has started and when its file is complete.
     */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingStopped(String path);

        void onRecordingError();
    }

    private final Context context;
    private final TextureView textureView;
    private final CameraControllerManager cameraControllerManager;
    /**
     * Must be non-empty; getCurrentFlashValue indexes it directly.
     */
    private final String[] flashValues;
    private final RecordingListener listener;
    /**
     * Camera and session callbacks run on the main looper, the same thread as the TextureView
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each lookup takes it modulo the current id count; for example, index 3 with two cameras
     * picks id 1.
     */
    private int cameraIndex;
    /**
     * Display rotation in degrees, used only for the recording's orientation hint.
     */
    private int uiRotation;
    /**
     * Becomes true only once the recording session is configured and the recorder has started, not
     * when startVideoRecording returns.
     */
    private boolean recordingVideo;
    private int flashIndex;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private MediaRecorder mediaRecorder;
    /**
     * Handed back to the listener in onRecordingStopped.
     */
    private String videoPath;

    public Preview(Context context, TextureView textureView, String[] flashValues, RecordingListener listener) {
        this.context = context;
        this.textureView = textureView;
        this.cameraControllerManager = new CameraControllerManager(context);
        this.flashValues = flashValues;
        // Starts at the last entry of flashValues.
        this.flashIndex = flashValues.length - 1;
        this.listener = listener;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // startSession returns early while no device is open, so whichever of this
                // callback and onOpened comes second is the one that builds the session.
                startSession(null);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public CameraControllerManager getCameraControllerManager() {
        return cameraControllerManager;
    }

    public void setUIRotation(int uiRotation) {
        this.uiRotation = uiRotation;
    }

    public boolean isRecordingVideo() {
        return recordingVideo;
    }

    public boolean supportsFlash() {
        CameraCharacteristics characteristics = currentCharacteristics();
        // Unknown characteristics or a missing key both count as no flash.
        Boolean available = characteristics == null ? null : characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return available != null && available;
    }

    public String getCurrentFlashValue() {
        return flashValues[flashIndex];
    }

    /**
     * Moves to the next flash value: auto, on, torch, off.
     */
    public void switchFlash() {
        // Wraps around, e.g. with four values index 3 becomes 0. The session is rebuilt so the new
        // flash mode takes effect.
        flashIndex = (flashIndex + 1) % flashValues.length;
        startSession(null);
    }

    private CameraCharacteristics currentCharacteristics() {
        String[] ids = cameraControllerManager.getCameraIds();
        if (ids.length == 0) {
            return null;
        }
        try {
            // The modulo keeps the index in range even if the camera count has shrunk.
            return cameraControllerManager.getCharacteristics(ids[cameraIndex % ids.length]);
        } catch (CameraAccessException e) {
            return null;
        }
    }

    /**
     * Opens the current camera; the preview starts once the camera and the view are ready.
     */
    @SuppressWarnings("MissingPermission")
    public void openCamera() {
        String[] ids = cameraControllerManager.getCameraIds();
        // Returns early with no camera or when a device is already open, so repeated calls never
        // open a second device; switchCamera closes the camera first for this reason.
        if (ids.length == 0 || cameraDevice != null) {
            return;
        }
        try {
            // The device field is set only in onOpened, so a startVideoRecording call before then
            // does nothing.
            cameraControllerManager.getCameraManager().openCamera(ids[cameraIndex % ids.length], new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startSession(null);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // The device is closed and forgotten so a later openCamera can reopen it.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, handler);
        } catch (CameraAccessException e) {
            // An open failure is reported through onRecordingError, the listener's only error
            // callback.
            listener.onRecordingError();
        }
    }

    public void closeCamera() {
        // Stopping first finalises the file and notifies the listener while the device is still
        // open. stopVideoRecording also starts a preview session, which the next lines close
        // again.
        if (recordingVideo) {
            stopVideoRecording();
        }
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Opens the next camera, as long as nothing is being recorded.
     */
    public void switchCamera() {
        // Refused while recording or with fewer than two cameras.
        if (recordingVideo || cameraControllerManager.getNumberOfCameras() < 2) {
            return;
        }
        closeCamera();
        // With two cameras, index 0 becomes 1 and 1 wraps to 0.
        cameraIndex = (cameraIndex + 1) % cameraControllerManager.getNumberOfCameras();
        openCamera();
    }

    /**
     * Starts recording into the given file, in the recording quality given ("high" or "low").
     */
    public void startVideoRecording(String path, String quality) {
        // Needs an open device and no recording in progress; otherwise the call is ignored without
        // any listener callback.
        if (cameraDevice == null || recordingVideo) {
            return;
        }
        // The quality string low, in any letter case, picks QUALITY_LOW; anything else picks
        // QUALITY_HIGH.
        CamcorderProfile profile = CamcorderProfile.get(cameraIndex,
                "low".equalsIgnoreCase(quality) ? CamcorderProfile.QUALITY_LOW : CamcorderProfile.QUALITY_HIGH);
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: sources, then output format, then file, video
            // settings and encoders, then prepare. Calls out of order throw IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(path);
            // Without a profile, these three settings are left unset.
            if (profile != null) {
                mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            }
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Maps 0 to 0, 90 to 270 and 270 to 90.
            mediaRecorder.setOrientationHint((360 - uiRotation) % 360);
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            // A setup failure releases the recorder and reports an error; videoPath and the
            // current session are left as they were.
            mediaRecorder.release();
            mediaRecorder = null;
            listener.onRecordingError();
            return;
        }
        videoPath = path;
        // The recorder is prepared but not started; it starts in the new session's onConfigured
        // once its surface is attached.
        startSession(mediaRecorder.getSurface());
    }

    public void stopVideoRecording() {
        if (!recordingVideo) {
            return;
        }
        // Cleared before stop, so a second call returns early even if stop throws.
        recordingVideo = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, such
            // as for a very short clip. That is reported as an error, but the recorder is still
            // released and onRecordingStopped still follows with the same path.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            listener.onRecordingError();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        // Returns to a preview-only session.
        startSession(null);
        listener.onRecordingStopped(videoPath);
    }

    /**
     * A capture session to the preview and, while recording, to the recorder.
     */
    private void startSession(final Surface recorderSurface) {
        // Nothing happens until a device is open; onOpened and the surface callback call this
        // again.
        if (cameraDevice == null) {
            return;
        }
        // A device runs one session at a time, so the old one is closed before a new one is
        // requested.
        if (session != null) {
            session.close();
            session = null;
        }
        final List<Surface> surfaces = new ArrayList<>();
        // The preview surface is added only if the TextureView already has its SurfaceTexture;
        // otherwise a recording session targets only the recorder.
        if (textureView.isAvailable()) {
            surfaces.add(new Surface(textureView.getSurfaceTexture()));
        }
        if (recorderSurface != null) {
            surfaces.add(recorderSurface);
        }
        // With neither surface there is nothing to capture into, so no session is requested.
        if (surfaces.isEmpty()) {
            return;
        }
        try {
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        CaptureRequest.Builder request = cameraDevice.createCaptureRequest(
                                recorderSurface == null ? CameraDevice.TEMPLATE_PREVIEW : CameraDevice.TEMPLATE_RECORD);
                        for (Surface surface : surfaces) {
                            request.addTarget(surface);
                        }
                        // Only the value torch turns the light on; every other flash value, auto
                        // and on included, gives FLASH_MODE_OFF in both preview and recording.
                        request.set(CaptureRequest.FLASH_MODE, "torch".equals(getCurrentFlashValue())
                                ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                        captureSession.setRepeatingRequest(request.build(), null, handler);
                    } catch (CameraAccessException | RuntimeException e) {
                        listener.onRecordingError();
                    }
                    // The recorder starts only after the repeating request targets its surface,
                    // and the listener hears about it only then.
                    if (recorderSurface != null) {
                        mediaRecorder.start();
                        recordingVideo = true;
                        listener.onRecordingStarted();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    // When a recording session fails to configure, the recorder is never started
                    // and recordingVideo stays false.
                    listener.onRecordingError();
                }
            }, handler);
        } catch (CameraAccessException e) {
            listener.onRecordingError();
        }
    }
}
