package com.ixnovik.capture.camera2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;

/**
 * The camera preview of the capture screen: which camera is in use, its flash and whether it records.
 */
public class Preview {
    private final CameraControllerManager cameraControllerManager;
    private final String[] flashValues;
    private int cameraIndex;
    private int uiRotation;
    private boolean recordingVideo;
    private String currentFlashValue;

    public Preview(Context context, String[] flashValues) {
        this.cameraControllerManager = new CameraControllerManager(context);
        this.flashValues = flashValues;
        this.currentFlashValue = flashValues[flashValues.length - 1];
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
        String[] ids = cameraControllerManager.getCameraIds();
        if (ids.length == 0) {
            return false;
        }
        try {
            Boolean available = cameraControllerManager.getCharacteristics(ids[cameraIndex]).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return available != null && available;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    public String getCurrentFlashValue() {
        return currentFlashValue;
    }
}
