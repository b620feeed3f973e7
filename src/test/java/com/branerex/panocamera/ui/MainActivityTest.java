/*
 * Starts the main camera screen through the shared helper, then checks that the controller is
 * open, holds a capture session, and that the camera view's surface is ready for preview.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branerex.panocamera.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensCameraAndRunsPreviewOnCameraView() {
        MainActivity activity = CameraTestSupport.startMain().get();
        assertTrue(activity.mCameraController.isOpen());
        assertNotNull(activity.mCameraController.captureSession);
        assertTrue(activity.mCameraView.isSurfaceReady());
    }
}
