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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * A stand-in phone for the camera screen: a back camera with flash and a front one without,
 * each with JPEG and preview sizes in 4:3 and 16:9.
 */
public class CameraTestSupport {
    public static final int JPEG = 0x21;
    public static final int PREVIEW = 0x22;

    public static void addCameras() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK, true));
        shadowOf(manager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT, false));
    }

    public static CameraCharacteristics characteristics(int facing, boolean flash) {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(cc);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraCharacteristics.LENS_FACING_BACK ? 90 : 270);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        int[][] sizes = {{4000, 3000}, {1600, 1200}, {3840, 2160}, {1920, 1080}, {640, 480}, {1280, 720}};
        StreamConfiguration[] configs = new StreamConfiguration[sizes.length * 2];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length * 2];
        for (int i = 0; i < sizes.length; i++) {
            for (int f = 0; f < 2; f++) {
                int format = f == 0 ? JPEG : PREVIEW;
                configs[i * 2 + f] = new StreamConfiguration(format, sizes[i][0], sizes[i][1], false);
                durations[i * 2 + f] = new StreamConfigurationDuration(format, sizes[i][0], sizes[i][1], 33333333L);
            }
        }
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        StreamConfiguration[] noConfigs = new StreamConfiguration[0];
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(configs, durations, none,
                noConfigs, none, none, noConfigs, none, none, noConfigs, none, none, noConfigs, none, none,
                null, null, true));
        return cc;
    }

    /**
     * Starts the camera screen as the launcher does and waits until its preview runs.
     */
    public static ActivityController<MainActivity> startMain() {
        addCameras();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(controller.get().mCameraController);
        return controller;
    }

    // Runs what is queued on the main thread and the camera's thread until both are quiet.
    public static void idle(Camera2Controller camera) {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (camera.backgroundHandler != null) {
                shadowOf(camera.backgroundHandler.getLooper()).idle();
            }
        }
    }
}
