/*
 * Drives the multi-shot panorama flow of the main screen. A series starts by switching to panorama
 * mode and picking a pattern row in the dialog that mode opens. Each shot is a shutter click
 * followed by a fake 80x60 JPEG handed to the camera controller. The curve pattern takes three
 * shots and then opens the panorama preview with their paths. The plane pattern counts to nine,
 * can be discarded with back, and can be ended early with the right button once two shots exist.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.branerex.pano.R;
import com.branerex.panocamera.CameraTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.ratio.CaptureMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTestSupport.ShadowJpegImage.class)
public class MultiShotTest {

    // Picks the multi-shot mode and the pattern's row in the dialog that it opens.
    public static MainActivity startSeries(int row) {
        // startIn switches the mode wheel and idles the camera. The pattern dialog must then be
        // the latest dialog shown.
        MainActivity activity = RecordingTest.startIn(CaptureMode.PANORAMA);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        CameraTestSupport.idle(activity.mCameraController);
        return activity;
    }

    public static void shoot(MainActivity activity) throws Exception {
        RecordingTest.shutter(activity);
        // Delivers the JPEG as the captured still, which advances the counter and fills the next
        // preview thumbnail.
        CameraTestSupport.deliverStill(activity.mCameraController, CameraTestSupport.jpeg(80, 60));
    }

    @Test
    public void curveSeriesOfThreeGoesDownAndOpensThePreview() throws Exception {
        MainActivity activity = startSeries(R.id.ll_mode_curve);
        // The counter reads shots taken over the pattern's total; the curve pattern's total is 3.
        assertEquals("0/3", activity.mTvCount.getText().toString());
        shoot(activity);
        assertEquals("1/3", activity.mTvCount.getText().toString());
        // After a curve shot the down arrow is shown, since the next frame lies below.
        assertEquals(View.VISIBLE, activity.mArrowBottom.getVisibility());
        assertTrue(activity.mIvPreview1.getDrawable() != null);
        shoot(activity);
        assertTrue(activity.mIvPreview2.getDrawable() != null);
        // The third shot completes the series. The preview starts with mode 0 and three existing
        // files, and the counter resets to 0/3 for a new series.
        shoot(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PanoramaPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("mode", -1));
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        assertEquals(3, paths.size());
        assertTrue(new File(paths.get(0)).exists());
        assertEquals("0/3", activity.mTvCount.getText().toString());
    }

    @Test
    public void planeSeriesGoesRightThenDownAndCanBeDroppedOrEndedEarly() throws Exception {
        MainActivity activity = startSeries(R.id.ll_mode_plane);
        shoot(activity);
        // The plane pattern's total is 9. The first shot points right; after the third, the arrows
        // switch from right to down.
        assertEquals("1/9", activity.mTvCount.getText().toString());
        assertEquals(View.VISIBLE, activity.mArrowRight.getVisibility());
        shoot(activity);
        shoot(activity);
        assertEquals(View.VISIBLE, activity.mArrowBottom.getVisibility());
        assertEquals(View.GONE, activity.mArrowRight.getVisibility());

        // shots holds the saved file paths in capture order.
        String first = activity.shots.get(0);
        // Back discards the whole series: the counter drops from 3/9 to 0/9 and the first shot's
        // file is deleted.
        activity.mIvBack.performClick();
        CameraTestSupport.idle(activity.mCameraController);
        assertEquals("0/9", activity.mTvCount.getText().toString());
        assertFalse(new File(first).exists());

        shoot(activity);
        // With only one shot the right button starts nothing. With two, it ends the series early
        // and passes both paths.
        activity.mIvRight.performClick();
        CameraTestSupport.idle(activity.mCameraController);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shoot(activity);
        activity.mIvRight.performClick();
        CameraTestSupport.idle(activity.mCameraController);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("paths").size());
    }
}
