/*
 * Wraps the system CameraManager from the given context: it lists camera ids, counts them and
 * reads one camera's characteristics. An access failure while listing becomes an empty array, so
 * callers see zero cameras rather than an exception.
 */
package com.ixnovik.capture.camera2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The device's cameras, through the camera2 API.
 */
public class CameraControllerManager {
    private final CameraManager cameraManager;

    public CameraControllerManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public int getNumberOfCameras() {
        return getCameraIds().length;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    String[] getCameraIds() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            // Preview treats an empty array as having no camera.
            return new String[0];
        }
    }

    CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessException {
        return cameraManager.getCameraCharacteristics(cameraId);
    }
}
