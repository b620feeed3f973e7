/*
 * Checks the panorama preview screen with native graphics. The test writes three 80x60
 * solid-colour JPEGs tagged with a 90-degree EXIF orientation and distinct makes, then opens the
 * screen in curve mode with their paths. It waits until the pano view holds the combined bitmap
 * and checks that the image is upright and stacked and that dragging is clamped. It also checks
 * that saving writes one MediaStore image carrying the first shot's EXIF and the combined size,
 * and that destroying the screen deletes the shot files.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.branerex.pano.R;
import com.branerex.panocamera.view.PanoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaPreviewActivityTest {

    /**
     * Runs pending main-looper tasks, so results posted to the views are applied.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        // Only y matters here: x is fixed at 10 because the drag checked is vertical.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void combinesTheShotsUprightAndSavesThemWithTheFirstShotsExif() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        // Shots as the phone writes them: 80x60, to be turned by 90 degrees.
        for (int i = 0; i < 3; i++) {
            Bitmap shot = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            // Shifting 0xFF by 8*i sets one colour byte per shot: i=0 gives 0xFF0000FF (blue), i=1
            // gives green, and i=2 gives 0xFFFF0000 (red).
            shot.eraseColor(0xFF000000 | 0xFF << (8 * i));
            File file = new File(context.getCacheDir(), "shot" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 100 keeps the colours near pure, so the thresholded pixel check below
                // holds.
                shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            paths.add(file.getPath());
            ExifInterface exif = new ExifInterface(file.getPath());
            // A 90-degree rotation turns each 80x60 shot into 60x80. Three stacked give the 60x240
            // result checked below.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            // A different make per shot lets the saved file's EXIF be traced to the shot it was
            // copied from.
            exif.setAttribute(ExifInterface.TAG_MAKE, "ShotMaker" + i);
            exif.saveAttributes();
        }

        // Curve pattern: a portrait strip of three rows.
        Intent intent = new Intent(context, PanoramaPreviewActivity.class)
                .putStringArrayListExtra("paths", paths).putExtra("mode", 0);
        ActivityController<PanoramaPreviewActivity> controller = Robolectric.buildActivity(PanoramaPreviewActivity.class, intent).setup();
        PanoramaPreviewActivity activity = controller.get();
        PanoView panoView = activity.mPanoView;
        // Polls up to 250 times at 20 ms, about 5 s of real time. Sleeping as well as idling lets
        // work done off the main looper finish and post its bitmap.
        for (int i = 0; i < 250 && panoView.getBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(60, panoView.getBitmap().getWidth());
        assertEquals(240, panoView.getBitmap().getHeight());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        // Shots are blue, green, red; the bottom cell holds the third.
        int bottom = panoView.getBitmap().getPixel(30, 200);
        assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 60);

        // Dragging far up stops with the image's bottom edge at the view's bottom.
        touch(panoView, MotionEvent.ACTION_DOWN, 400);
        touch(panoView, MotionEvent.ACTION_MOVE, -5000);
        // The larger ratio makes the image cover the view. For example, a 480x800 view gives
        // max(8, 3.33) = 8, an image 1920 px tall, and a lowest offset of 800 - 1920 = -1120.
        float scale = Math.max(panoView.getWidth() / 60f, panoView.getHeight() / 240f);
        assertTrue(panoView.offsetY < 0);
        // The offset is clamped at the view height minus the scaled image height, so no gap opens
        // below the image.
        assertEquals(panoView.getHeight() - 240 * scale, panoView.offsetY, 0.01f);

        activity.findViewById(R.id.tv_save).performClick();
        idle();
        assertEquals(context.getString(R.string.pano_saved), ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = context.getContentResolver();
        Uri uri;
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            // Exactly one row is expected: the shots were written to cache files, and only the
            // panorama went into MediaStore.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
        byte[] bytes;
        try (InputStream in = resolver.openInputStream(uri)) {
            bytes = in.readAllBytes();
        }
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(60, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // Reads EXIF straight from the saved bytes. The make must come from the first shot, while
        // the width and length tags must describe the 60x240 result rather than an 80x60 shot.
        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(bytes));
        assertEquals("ShotMaker0", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("60", exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
        assertEquals("240", exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Once the screen is gone, so are the shots.
        controller.pause().stop().destroy();
        for (String path : paths) {
            assertFalse(new File(path).exists());
        }
    }
}
