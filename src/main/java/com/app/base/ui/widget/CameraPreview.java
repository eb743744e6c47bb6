/*
 * Computes the rotation that turns a camera preview upright on screen, from the camera's mounting
 * angle and the display's rotation.
 */
package com.app.base.ui.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * The face-cam preview's helpers.
 */
public class CameraPreview {

    /** Turns the camera's preview upright for the display's present rotation. */
    public static void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Display rotation 0 to 3 becomes 0 to 270 degrees. Example: a front camera at 270 with
        // rotation 1 gives (270+90)%360 = 0 and then (360-0)%360 = 0, while a back camera at 90
        // with rotation 0 gives 90.
        int degrees = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // the front camera's preview is mirrored
            camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
        } else {
            camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
        }
    }
}
