/*
 * Tests GalleryActivity against the Robolectric MediaStore. Native graphics are on, so real JPEGs
 * are encoded. insertPhoto saves a small JPEG through MediaStoreOutput.saveJpeg, and insertMedia
 * adds three photos, then a video record in the app's Movies folder. openGallery starts the
 * activity and polls until the progress bar is gone. item fetches a laid-out row by adapter
 * position. The tests cover the filter and newest-first order, the empty state, select-mode
 * deletion and opening a photo in preview.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import app.photo.MediaStoreOutput;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** A real 40x30 JPEG of one colour, saved as the app saves photos. */
    static Uri insertPhoto(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return MediaStoreOutput.saveJpeg(resolver(), out.toByteArray(), 40, 30);
    }

    /** Three photos, then one video (the newest). */
    static Uri[] insertMedia() throws Exception {
        // The video's slot is filled after the insert, so the array keeps insertion order, oldest
        // first; the gallery shows the same items in reverse.
        Uri[] uris = {insertPhoto(0xFF3366CC), insertPhoto(0xFFCC6633), insertPhoto(0xFF33CC66), null};
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_1.mp4");
        // Setting RELATIVE_PATH to Movies plus the app's folder is what makes the video count as
        // the app's media.
        video.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + MediaStoreOutput.FOLDER);
        uris[3] = resolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        return uris;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times at 10 ms (about 3 s), draining the main looper each round. The
        // final assert turns a timeout into a test failure.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static GalleryActivity openGallery() throws InterruptedException {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        waitUntil(() -> activity.mProgressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    static View item(GalleryActivity activity, int position) {
        return activity.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridShowsOnlyTheAppsMediaNewestFirst() throws Exception {
        Uri[] uris = insertMedia();
        // An image under Pictures/Other must be left out, so the count of 4 is three photos plus
        // one video.
        ContentValues other = new ContentValues();
        other.put(MediaStore.Images.Media.DISPLAY_NAME, "other.jpg");
        other.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Other");
        resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other);

        GalleryActivity activity = openGallery();

        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mNothing.getVisibility());
        // Newest first: the video is at index 0, and the first photo is at index 3 with its 40x30
        // size and a .jpg path.
        assertTrue(activity.mMedia.get(0).isVideo);
        assertEquals(uris[3], activity.mMedia.get(0).uri);
        assertEquals(uris[0], activity.mMedia.get(3).uri);
        assertFalse(activity.mMedia.get(3).isVideo);
        assertEquals(40, activity.mMedia.get(3).width);
        assertEquals(30, activity.mMedia.get(3).height);
        assertTrue(activity.mMedia.get(3).path.endsWith(".jpg"));
    }

    @Test
    public void emptyGalleryShowsNothingAndBackLeaves() throws Exception {
        GalleryActivity activity = openGallery();

        assertEquals(0, activity.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.mNothing.getVisibility());
        click(activity.mIvBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectModeTogglesItemsAndDeletesTheSelection() throws Exception {
        insertMedia();
        GalleryActivity activity = openGallery();

        click(activity.mTvSelect);
        click(item(activity, 1));
        click(activity.mTvSelect); // leaving select mode clears the selection
        assertFalse(activity.mMedia.get(1).selected);
        click(activity.mTvSelect);
        // In the second round, item 0 is selected, item 1 is selected and then cleared, and item 2
        // is selected, leaving items 0 and 2 for deletion.
        assertEquals(View.VISIBLE, activity.mIvDelete.getVisibility());
        click(item(activity, 0));
        click(item(activity, 1));
        click(item(activity, 1));
        click(item(activity, 2));
        assertTrue(activity.mMedia.get(0).selected);
        assertFalse(activity.mMedia.get(1).selected);
        click(activity.mIvDelete);

        assertEquals(2, activity.mRecyclerView.getAdapter().getItemCount());
        assertFalse(activity.mSelectMode);
        // The remaining count of 2 comes from a fresh store query, proving the rows were deleted
        // from storage and not only from the adapter.
        assertEquals(2, GalleryActivity.queryMedia(activity, false).size());
        assertEquals(View.GONE, activity.mIvDelete.getVisibility());
    }

    @Test
    public void tappingAPhotoOpensPreviewAtIt() throws Exception {
        insertMedia();
        GalleryActivity activity = openGallery();

        click(item(activity, 0)); // the video: nothing opens
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Position 2 is a photo, so PreviewActivity must start with that item's uri.
        click(item(activity, 2));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.mMedia.get(2).uri, started.getParcelableExtra("uri"));
    }
}
