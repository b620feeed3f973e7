/*
 * Camera settings live in static fields that the whole app reads directly, backed by a private
 * SharedPreferences file named camera_config. init must run before anything else, because it opens
 * prefs and every setter writes through it. Each setter assigns its field first and then queues an
 * asynchronous apply, so readers see the new value at once, before the disk write finishes. The
 * defaults in the field initialisers match the defaults that init passes to the getters, so a
 * fresh install reads the same values either way.
 */
package app.photo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one persisted settings store. Values are loaded by init (from MyApplication) and each
 * setter writes through to SharedPreferences at once.
 */
public abstract class CameraConfig {

    /**
     * Null until init runs, and every setter dereferences it, so calling a setter before init
     * throws NullPointerException.
     */
    public static SharedPreferences prefs;

    public static String cameraId = "0";
    // Photo resolution percent index 0..5: 20 %, 30 %, 50 %, 60 %, 80 %, 100 %.
    public static int pictureQuality = 2;
    /**
     * Used as the index into MainActivity.RATIOS, which is how FullCameraActivity picks the ratio
     * it starts the camera with.
     */
    public static int ratioIndex = 1;
    // Grid overlay: 0 none, 1 panorama, 2 3x3.
    public static int gridMode = 0;
    // Panorama projection: 0 distort, 1 plane.
    public static int mode = 0;
    public static boolean hdEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean previewEnabled = true;
    /**
     * saveLocation and videoStabilization are neither loaded in init nor stored by any setter
     * here, so they hold their initial values for each process unless code assigns them directly.
     */
    public static boolean saveLocation = false;
    public static boolean videoStabilization = false;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("camera_config", Context.MODE_PRIVATE);
        cameraId = prefs.getString("cameraId", "0");
        pictureQuality = prefs.getInt("pictureQuality", 2);
        ratioIndex = prefs.getInt("ratioIndex", 1);
        gridMode = prefs.getInt("gridMode", 0);
        mode = prefs.getInt("mode", 0);
        hdEnabled = prefs.getBoolean("hdEnabled", true);
        soundEnabled = prefs.getBoolean("soundEnabled", true);
        previewEnabled = prefs.getBoolean("previewEnabled", true);
    }

    public static void setCameraId(Context context, String id) {
        cameraId = id;
        prefs.edit().putString("cameraId", id).apply();
    }

    public static void setPictureQuality(int quality) {
        pictureQuality = quality;
        prefs.edit().putInt("pictureQuality", quality).apply();
    }

    public static void setRatioIndex(int index) {
        ratioIndex = index;
        prefs.edit().putInt("ratioIndex", index).apply();
    }

    public static void setGridMode(int grid) {
        gridMode = grid;
        prefs.edit().putInt("gridMode", grid).apply();
    }

    public static void saveMode(int projection) {
        mode = projection;
        prefs.edit().putInt("mode", projection).apply();
    }

    public static void setHdEnabled(boolean enabled) {
        hdEnabled = enabled;
        prefs.edit().putBoolean("hdEnabled", enabled).apply();
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        prefs.edit().putBoolean("soundEnabled", enabled).apply();
    }

    public static void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
        prefs.edit().putBoolean("previewEnabled", enabled).apply();
    }

    // Video quality for the recorder: 2 is 1080p with HD on, 0 is 720p with it off.
    public static int videoQuality() {
        return hdEnabled ? 2 : 0;
    }

    // Resolution percent for pictureQuality.
    public static int resolutionPercent() {
        // pictureQuality indexes the table directly: 2 gives 50 and 5 gives 100, and any value
        // outside 0..5 throws ArrayIndexOutOfBoundsException.
        return new int[]{20, 30, 50, 60, 80, 100}[pictureQuality];
    }
}
