/*
 * Sets up a simulated phone for camera tests: it registers two cameras with full characteristics
 * and video profiles, feeds JPEG bytes to the still reader through a shadowed image, and drains
 * the main and camera loopers. startMain chains these, adding cameras before building MainActivity
 * so the activity finds them when it opens one. deliverStill plays the part of a capture result,
 * setting the bytes the shadow hands out before posting a frame to the reader's surface.
 */
package com.branerex.panocamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Looper;
import android.util.Range;

import org.robolectric.RuntimeEnvironment;

import com.branerex.panocamera.camera.Camera2Controller;
import com.branerex.panocamera.ui.MainActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.CamcorderProfile;
import android.media.ExifInterface;
import android.media.ImageReader;
import android.view.Surface;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * A stand-in phone for the camera screen: a back camera with flash and a front one without,
 * each with JPEG and preview sizes in 4:3 and 16:9.
 */
public class CameraTestSupport {
    /**
     * Format codes written into every stream configuration below, one entry per size for each.
     */
    public static final int JPEG = 0x21;
    public static final int PREVIEW = 0x22;

    public static void addCameras() {
        Context context = RuntimeEnvironment.getApplication();
        // Camera, audio and fine location are granted up front so permission checks see them as
        // granted.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK, true));
        shadowOf(manager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT, false));
        // Ids 0 and 1 match the two cameras just added; every quality gets identical profile
        // values, so whichever quality the code asks for, the settings are the same.
        for (int id = 0; id < 2; id++) {
            for (int quality : new int[]{CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_TIME_LAPSE_HIGH}) {
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(
                        30, quality, 2, 2, 10000000, 30, 1920, 1080, 3, 64000, 44100, 2));
            }
        }
    }

    public static CameraCharacteristics characteristics(int facing, boolean flash) {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(cc);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // The back sensor is mounted at 90 degrees and the front one at 270.
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_BACK ? 90 : 270);
        // A 4000 × 3000 active array, equal to the largest JPEG size, with up to 4x digital zoom.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        // Three 4:3 sizes (4000 × 3000, 1600 × 1200, 640 × 480) and three 16:9 ones (3840 × 2160,
        // 1920 × 1080, 1280 × 720).
        int[][] sizes = {{4000, 3000}, {1600, 1200}, {3840, 2160}, {1920, 1080}, {640, 480}, {1280, 720}};
        StreamConfiguration[] configs = new StreamConfiguration[sizes.length * 2];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length * 2];
        for (int i = 0; i < sizes.length; i++) {
            for (int f = 0; f < 2; f++) {
                int format = f == 0 ? JPEG : PREVIEW;
                // Entries interleave by format: size i goes to slot 2i as JPEG and 2i + 1 as
                // PREVIEW, so 1920 × 1080 fills slots 6 and 7.
                configs[i * 2 + f] = new StreamConfiguration(format, sizes[i][0], sizes[i][1], false);
                // A minimum frame duration of 33,333,333 ns, one frame at 30 fps, for every entry.
                durations[i * 2 + f] = new StreamConfigurationDuration(format, sizes[i][0], sizes[i][1], 33333333L);
            }
        }
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        StreamConfiguration[] noConfigs = new StreamConfiguration[0];
        // Only the output configurations and their minimum durations are filled; every other list
        // is empty and the two object slots are null.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(configs, durations, none,
                noConfigs, none, none, noConfigs, none, none, noConfigs, none, none, noConfigs, none, none,
                null, null, true));
        return cc;
    }

    /**
     * Hands JPEG bytes to an ImageReader's images as the camera would: plane 0 holds the file.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Shared by all images; it must hold the bytes before an image's planes are built, since
         * wrapping null fails.
         */
        public static byte[] jpeg;
        @RealObject
        public Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws Exception {
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            // The plane is an inner class, so its constructor takes the owning image first,
            // followed by two ints and the buffer.
            Constructor<?> constructor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            constructor.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            Array.set(planes, 0, constructor.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg)));
            return planes;
        }
    }

    // Delivers a still to the camera's JPEG reader, as the device does after a capture.
    public static void deliverStill(Camera2Controller camera, byte[] jpeg) {
        // The bytes are set first because the shadow reads them when the image's planes are built.
        ShadowJpegImage.jpeg = jpeg;
        Surface surface = camera.stillReader.getSurface();
        // Locking and posting an empty canvas queues one frame on the reader's surface; idling
        // then runs whatever listens for it.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        idle(camera);
    }

    // A width x height JPEG whose EXIF says it is to be turned by 90 degrees.
    public static byte[] jpeg(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Solid blue, compressed at quality 90 into a temp file so ExifInterface can edit the tag
        // in place.
        new Canvas(bitmap).drawColor(Color.BLUE);
        File file = File.createTempFile("still", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Starts the camera screen as the launcher does and waits until its preview runs.
     */
    public static ActivityController<MainActivity> startMain() {
        addCameras();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the work that setup left queued on the main and camera threads.
        idle(controller.get().mCameraController);
        return controller;
    }

    // Runs what is queued on the main thread and the camera's thread until both are quiet.
    public static void idle(Camera2Controller camera) {
        // Four rounds, since work on one looper can post more to the other; a chain longer than
        // that stays queued.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // With no camera handler only the main looper is drained.
            if (camera.backgroundHandler != null) {
                shadowOf(camera.backgroundHandler.getLooper()).idle();
            }
        }
    }
}
