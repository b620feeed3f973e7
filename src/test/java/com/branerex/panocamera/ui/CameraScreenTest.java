/*
 * Drives MainActivity and its Camera2Controller through CameraTestSupport, with a JPEG shadow
 * installed for every test. click performs a view click, then hands the controller to
 * CameraTestSupport.idle, so the asserts see the camera's response. Settings live in static
 * CameraConfig fields that the tests set directly and read back. The tests cover capture and
 * saving, the sound and preview switches, flash cycling, camera switching, session recovery, pinch
 * zoom and tap focus, top-bar panels with their persistence, the level meter, and the buttons that
 * open other screens.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.branerex.pano.R;
import com.branerex.panocamera.CameraTestSupport;
import com.branerex.panocamera.camera.Camera2Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

import app.photo.CameraConfig;
import app.ratio.ImageSize;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTestSupport.ShadowJpegImage.class)
public class CameraScreenTest {

    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        CameraTestSupport.idle(activity.mCameraController);
    }

    @Test
    public void shutterSavesUprightPhotoAtResolutionPercentAndShowsIt() throws Exception {
        MainActivity activity = CameraTestSupport.startMain().get();
        // Preview is turned off so the shot stays on this screen, and quality 2 is the setting
        // that yields 50 %.
        CameraConfig.setPreviewEnabled(false);
        CameraConfig.setPictureQuality(2);
        click(activity, R.id.btn_shutter_button);
        // The shutter sound is checked right after the click, before any image arrives.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.shutter));
        // deliverStill feeds a 400x300 JPEG to the controller as the captured still.
        CameraTestSupport.deliverStill(activity.mCameraController, CameraTestSupport.jpeg(400, 300));

        assertEquals(View.VISIBLE, activity.mFlashOverlay.getVisibility());
        Uri uri;
        // Exactly one image must be in the store; its content uri is rebuilt from the _ID column.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the saved size without loading any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // 50 % of 400x300, turned upright.
        assertEquals(150, options.outWidth);
        assertEquals(200, options.outHeight);
        // The flash overlay is visible just after delivery and must be gone once 150 ms of looper
        // time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(View.GONE, activity.mFlashOverlay.getVisibility());
        // The gallery thumbnail arrives asynchronously, so this loop polls up to 50 times at 50 ms
        // (about 2.5 s) while the placeholder ColorDrawable is still showing.
        for (int i = 0; i < 50 && activity.mIvGallery.getDrawable() instanceof android.graphics.drawable.ColorDrawable; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.mIvGallery.getDrawable() instanceof android.graphics.drawable.ColorDrawable);
    }

    @Test
    public void soundAndPreviewSwitchesActOnTheShot() throws Exception {
        MainActivity activity = CameraTestSupport.startMain().get();
        // With sound off and preview on, the click plays no shutter sound, and the delivered shot
        // starts PreviewActivity with a "uri" extra.
        CameraConfig.setSoundEnabled(false);
        CameraConfig.setPreviewEnabled(true);
        click(activity, R.id.btn_shutter_button);
        assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.shutter));
        CameraTestSupport.deliverStill(activity.mCameraController, CameraTestSupport.jpeg(40, 30));
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getParcelableExtra("uri"));
    }

    @Test
    public void modeMenuInTopBarRestoresAndSavesProjection() {
        MainActivity activity = CameraTestSupport.startMain().get();
        // The saved mode 1 must come back as the plane button being checked once the menu is
        // attached.
        CameraConfig.saveMode(1);
        // The menu is built by hand with just the two radio buttons this test needs, then attached
        // to the top bar.
        com.branerex.panocamera.view.ModeMenuView menu = new com.branerex.panocamera.view.ModeMenuView(activity);
        RadioButton distort = new RadioButton(activity);
        distort.setId(R.id.rb_mode_distort);
        RadioButton plane = new RadioButton(activity);
        plane.setId(R.id.rb_mode_plane);
        menu.addView(distort);
        menu.addView(plane);
        activity.mTopControlView.addView(menu);
        assertTrue(plane.isChecked());
        // Choosing distort saves mode 0, hides the menu and brings the top home view back.
        distort.performClick();
        assertEquals(0, CameraConfig.mode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_home_view).getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void switchCameraReopensFrontCameraWithoutFlash() {
        MainActivity activity = CameraTestSupport.startMain().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.siv_flash).getVisibility());
        // Switching sets camera id "1" and front facing and opens a new session; the flash button
        // is hidden and empty_flash takes its place.
        click(activity, R.id.iv_switch_camera);
        assertEquals("1", CameraConfig.cameraId);
        assertTrue(activity.mCameraController.isFrontFacing());
        assertNotNull(activity.mCameraController.captureSession);
        assertEquals(View.GONE, activity.findViewById(R.id.siv_flash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_flash).getVisibility());
    }

    @Test
    public void previewComesBackAfterAResizeOrAFailedSession() {
        Camera2Controller camera = CameraTestSupport.startMain().get().mCameraController;
        CameraCaptureSession first = camera.captureSession;
        // A new preview size must rebuild the session: after idling, a session exists and it is a
        // different object from the first.
        camera.setPreviewSize(new ImageSize(1280, 720));
        CameraTestSupport.idle(camera);
        assertNotNull(camera.captureSession);
        assertNotSame(first, camera.captureSession);

        // A session was asked for and the device refused it.
        camera.closeSession();
        // The order matters: close the session, mark one as pending, report the failure against
        // the old session, then ask again; recovery means a live session afterwards.
        camera.sessionPending = true;
        camera.sessionCallback.onConfigureFailed(first);
        camera.createSession();
        CameraTestSupport.idle(camera);
        assertNotNull(camera.captureSession);
    }

    @Test
    public void flashCyclesOffAutoOnTorch() {
        MainActivity activity = CameraTestSupport.startMain().get();
        Camera2Controller camera = activity.mCameraController;
        // Each click advances the flash mode by one. Click 1 gives mode 1 (auto flash, icon level
        // 1), click 3 gives torch, and click 4 wraps back to 0.
        click(activity, R.id.siv_flash);
        assertEquals(1, camera.getFlashMode());
        assertEquals(CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, (int) camera.requestBuilder.get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(1, activity.mTopControlView.mSivFlash.getDrawable().getLevel());
        click(activity, R.id.siv_flash);
        click(activity, R.id.siv_flash);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) camera.requestBuilder.get(CaptureRequest.FLASH_MODE));
        click(activity, R.id.siv_flash);
        assertEquals(0, camera.getFlashMode());
    }

    public static void touch(View view, int action, float x, float y) {
        // Builds a single-pointer event stamped with the current uptime and no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void touchViewZoomsFocusesLocksAndSetsExposure() {
        MainActivity activity = CameraTestSupport.startMain().get();
        Camera2Controller camera = activity.mCameraController;
        com.branerex.panocamera.view.TouchView touch = activity.mTouchView;

        // Pinch: two fingers moving apart.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second finger needs its own pointer id, 1, so the two pointers are told apart.
        props[1].id = 1;
        // Worked numbers: the gap between the fingers starts at 100 px (100 to 200) and grows by
        // 30 px each step to 250 px at step 5. The first event puts down pointer index 1, and the
        // rest are moves 20 ms apart.
        for (int step = 0; step <= 5; step++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords b = new MotionEvent.PointerCoords();
            a.x = 100 - step * 15;
            a.y = 200;
            b.x = 200 + step * 15;
            b.y = 200;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            touch.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Spreading the fingers zooms past 1x and shows the zoom label ending in "x".
        assertTrue(camera.getZoom() > 1f);
        assertEquals(View.VISIBLE, touch.mTvZoom.getVisibility());
        assertTrue(touch.mTvZoom.getText().toString().endsWith("x"));

        // A request far above the range comes back as 4.
        camera.setZoom(100f);
        assertEquals(4f, camera.getZoom(), 0.001);

        // A quick tap shows the focus ring, keeps the AE-lock label hidden and puts an AF start
        // trigger in the request.
        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        touch(touch, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, touch.mIvFocus.getVisibility());
        assertEquals(View.GONE, touch.mTvAeLock.getVisibility());
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) camera.requestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER));

        touch(touch, MotionEvent.ACTION_DOWN, 100, 100);
        // Holding for 1 s of looper time before lifting turns the touch into an AE lock, which
        // shows its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(touch, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, touch.mTvAeLock.getVisibility());

        // The left seek bar at 100 sets exposure compensation to 12.
        touch.mSeekBarLeft.setProgress(100);
        assertEquals(12, (int) camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    public static void choose(MainActivity activity, int id) {
        RadioButton button = activity.findViewById(id);
        // The button is pressed only for the duration of its click, so it is never left pressed
        // for later checks.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void topPanelsSaveGridResolutionAndQuality() {
        MainActivity activity = CameraTestSupport.startMain().get();
        // Quality 2 is the starting point, so rb_50 must be the checked entry when the panel
        // opens.
        CameraConfig.setPictureQuality(2);
        click(activity, R.id.siv_grid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_menu_view).getVisibility());
        // The 3x3 choice saves gridMode 2, draws 3 divisions and closes the panel, bringing the
        // top home view back.
        choose(activity, R.id.rb_grid_3x3);
        assertEquals(2, CameraConfig.gridMode);
        assertEquals(3, activity.mGridLineView.getDivisions());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_home_view).getVisibility());

        click(activity, R.id.tv_resolution);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_50)).isChecked());
        // A free user's pick of 80 % is refused: the upgrade toast appears, quality stays 2, rb_50
        // is checked again and the panel stays open.
        choose(activity, R.id.rb_80);
        assertEquals(activity.getString(R.string.upgrate_pro_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, CameraConfig.pictureQuality);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_50)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resolution_view).getVisibility());
        choose(activity, R.id.rb_30);
        assertEquals(1, CameraConfig.pictureQuality);
        assertEquals("30%", activity.mTopControlView.mTvImageResolution.getText().toString());

        click(activity, R.id.tv_video_resolution);
        // Turning HD off gives video quality 0 and hdEnabled false, and closes the panel.
        choose(activity, R.id.rb_hd_off);
        assertEquals(0, CameraConfig.videoQuality());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_home_view).getVisibility());

        // Saved values come back after a restart.
        CameraConfig.gridMode = 0;
        CameraConfig.init(activity);
        assertEquals(2, CameraConfig.gridMode);
        assertEquals(1, CameraConfig.pictureQuality);
        assertFalse(CameraConfig.hdEnabled);
    }

    @Test
    public void tappingTheCheckedChoiceLeavesAPanelUnchanged() {
        MainActivity activity = CameraTestSupport.startMain().get();
        // Each pair is a panel opener and its default choice (no grid, 50 %, HD on). Opening a
        // panel hides the top home view, and tapping the already-checked choice closes the panel
        // without changing any value.
        int[][] panels = {{R.id.siv_grid, R.id.rb_grid_none}, {R.id.tv_resolution, R.id.rb_50},
                {R.id.tv_video_resolution, R.id.rb_hd_on}};
        for (int[] panel : panels) {
            click(activity, panel[0]);
            assertEquals(View.GONE, activity.findViewById(R.id.top_home_view).getVisibility());
            choose(activity, panel[1]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.top_home_view).getVisibility());
        }
        assertEquals(0, CameraConfig.gridMode);
        assertEquals(2, CameraConfig.pictureQuality);
        assertTrue(CameraConfig.hdEnabled);
    }

    @Test
    public void levelMeterFollowsTheOrientationSensor() {
        // The orientation sensor is added before the activity starts, so the activity can find it
        // when it registers.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor sensor = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(sensor);
        MainActivity activity = CameraTestSupport.startMain().get();
        // The meter takes pitch from the second value and roll from the third, so 12 and -3 must
        // appear unchanged.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{0f, 12f, -3f}).build());
        com.branerex.panocamera.view.LevelMeterView level = activity.findViewById(R.id.level_meter_view);
        assertEquals(12f, level.pitch, 0f);
        assertEquals(-3f, level.roll, 0f);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity activity = CameraTestSupport.startMain().get();
        // Each top-bar button must start its own activity, checked one by one in order.
        click(activity, R.id.siv_full_screen);
        assertEquals(FullCameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.iv_gallery);
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.siv_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // FullCameraActivity gets its own controller, which must open a session, and its touch
        // view must drive that same controller.
        FullCameraActivity full = Robolectric.buildActivity(FullCameraActivity.class).setup().get();
        CameraTestSupport.idle(full.mCameraController);
        assertNotNull(full.mCameraController.captureSession);
        assertTrue(full.mTouchView.controller == full.mCameraController);
    }
}
