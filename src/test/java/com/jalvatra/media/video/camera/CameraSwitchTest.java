package com.jalvatra.media.video.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * Switching the camera, as the video engine asks the controller to: each side opens at a size that
 * its own camera lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSwitchTest {

    @Test
    public void switchingThereAndBackPicksEachCamerasOwnSize() {
        camera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "1280x720");
        camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "640x480,320x240");
        VippieCameraController controller = new VippieCameraController();
        controller.startCapture(true, 352, 288, 10);

        new SwitchCameraTask(controller).run();
        CameraCapability back = controller.mLastRequestedCapability;
        assertFalse(back.front);
        assertEquals(1280, back.width);

        new SwitchCameraTask(controller).run();
        CameraCapability front = controller.mLastRequestedCapability;
        assertTrue(front.front);
        assertEquals(1, front.cameraId);
        assertEquals(640, front.width);
        controller.release();
    }

    private static void camera(int id, int facing, String sizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("preview-size-values", sizes);
        camera.setParameters(parameters);
        camera.release();
    }
}
