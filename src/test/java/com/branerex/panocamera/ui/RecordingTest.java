/*
 * Drives the main screen's recording modes through the camera controller and the main looper.
 * startIn, shutter and videoRows are shared helpers, also used by MultiShotTest. They switch the
 * mode wheel and idle the camera, press the shutter and idle, and count MediaStore video rows.
 * Tests cover plain video with elapsed and remaining times and a locked mode wheel, and time-lapse
 * settings with an automatic stop. They also cover the Hitchcock zoom going from 4x to 1x while
 * recording, and a failed recording leaving no row.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.branerex.pano.R;
import com.branerex.panocamera.CameraTestSupport;
import com.branerex.panocamera.camera.Camera2Controller;
import com.branerex.panocamera.view.TimeLapseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.ratio.CaptureMode;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    public static MainActivity startIn(CaptureMode mode) {
        MainActivity activity = CameraTestSupport.startMain().get();
        // The wheel's item index is the mode's ordinal. The controller follows after idling, and
        // the assert guards that the switch took.
        activity.mWheelHorizontalView.setCurrentItem(mode.ordinal());
        CameraTestSupport.idle(activity.mCameraController);
        assertEquals(mode, activity.mCameraController.getCaptureMode());
        return activity;
    }

    public static void shutter(MainActivity activity) {
        activity.mShutterButton.performClick();
        // Idling the camera lets the controller finish acting on the click before the caller
        // asserts.
        CameraTestSupport.idle(activity.mCameraController);
    }

    public static int videoRows(MainActivity activity) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            // Counts every video row, so a test must start with none to read this as rows it
            // created.
            return cursor.getCount();
        }
    }

    @Test
    public void videoRecordsIntoMediaStoreWithElapsedAndRemainingTime() {
        MainActivity activity = startIn(CaptureMode.VIDEO);
        shutter(activity);
        assertTrue(activity.mCameraController.recording);
        assertEquals(View.VISIBLE, activity.mLlRecordView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After 2500 ms the elapsed label shows 00:02. The two labels add up to 10:00, so the
        // remaining time counts down from a ten-minute limit.
        assertEquals("00:02", activity.mTvRecTimeAdd.getText().toString());
        assertEquals("09:58", activity.mTvRecTimeSub.getText().toString());

        // The wheel can't leave the mode while recording.
        activity.mWheelHorizontalView.setCurrentItem(CaptureMode.NORMAL.ordinal());
        assertEquals(CaptureMode.VIDEO, activity.mCameraController.getCaptureMode());

        // Saved before stopping, to check afterwards that the row it names still exists.
        Uri uri = activity.mCameraController.outputUri;
        shutter(activity);
        assertFalse(activity.mCameraController.recording);
        assertEquals(View.GONE, activity.mLlRecordView.getVisibility());
        // Stopping keeps exactly one row, and its uri still resolves.
        assertEquals(1, videoRows(activity));
        assertNotNull(activity.getContentResolver().query(uri, null, null, null, null));
    }

    @Test
    public void timeLapseSetsIntervalAsCaptureRateAndStopsAtDuration() {
        MainActivity activity = startIn(CaptureMode.TIME_LAPSE);
        TimeLapseView view = activity.mTimeLapseView;
        assertEquals(View.VISIBLE, view.getVisibility());
        // Interval item 2 gives 5 s, and duration item 0 is one minute.
        view.mIntervalWheel.setCurrentItem(2);
        view.mDurationWheel.setCurrentItem(0);
        // One frame every 5 s for a minute is 12 frames, under a second at 30 fps.
        assertEquals(5, TimeLapseView.interval);
        // A minute at one frame per 5 s is 12 frames, 0.4 s at 30 fps, shown as 00:00. Item 4's
        // 00:24 is 720 frames, which at 5 s each is 3600 s, an hour.
        assertEquals("00:00", view.tvResult.getText().toString());
        view.mDurationWheel.setCurrentItem(4);
        assertEquals("00:24", view.tvResult.getText().toString());
        // Hides the settings panel, as the GONE check confirms.
        view.ivShowHide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.timeSet.getVisibility());

        // Back to one minute, so the run ends within simulated time below.
        view.mDurationWheel.setCurrentItem(0);
        shutter(activity);
        assertTrue(activity.mCameraController.recording);
        assertEquals(0, shadowOf(activity.mCameraController.recorder).getAudioSource());
        // One minute of looper time reaches the chosen duration, and recording stops by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(activity.mCameraController.recording);
    }

    @Test
    public void hitchcockZoomsAcrossTheRangeWhileRecording() {
        MainActivity activity = startIn(CaptureMode.HITCHCOCK);
        Camera2Controller camera = activity.mCameraController;
        // onShutter is called directly rather than through a click.
        activity.onShutter();
        assertTrue(camera.recording);
        // The record session is configured on the camera's thread after the shutter returns.
        shadowOf(camera.backgroundHandler.getLooper()).idle();
        assertEquals(4f, camera.getZoom(), 0.001f);
        // The crop is 1000x750 centred at (2000, 1500), one quarter per side of a 4000x3000
        // region, which matches the 4x zoom.
        assertEquals(new Rect(1500, 1125, 2500, 1875), camera.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        activity.zoomAnimator.callback.onUpdate(0.5f);
        // At progress 0.5 the zoom is the midpoint of 4 and 1, which is 2.5.
        assertEquals(2.5f, camera.getZoom(), 0.001f);
        // Idling runs the animation to its end, which ends the recording at the other end.
        CameraTestSupport.idle(camera);
        assertEquals(1f, camera.getZoom(), 0.001f);
        assertFalse(camera.recording);
    }

    @Test
    public void failedRecordingLeavesNoRow() {
        MainActivity activity = startIn(CaptureMode.VIDEO);
        shutter(activity);
        // The recorder stops with nothing recorded and reports an error.
        activity.mCameraController.recording = false;
        activity.onError();
        // The error path removes the row created for the recording, so none is left.
        assertEquals(0, videoRows(activity));
    }
}
