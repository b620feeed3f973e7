/*
 * Exercises the photo preview screen against MediaStore rows inserted by GalleryActivityTest's
 * helper: three 40x30 photos and a video. The screen opens at the second photo, and its list holds
 * only the three photos. Tests cover the info panel, crop, filter and magic saves, sharing,
 * deleting down to an empty screen, and two unreadable-photo cases. Each save adds a new photo, so
 * clickAndWaitForSave waits until the list holds four entries and the progress bar is hidden.
 */
package com.branerex.panocamera.ui;

import static com.branerex.panocamera.ui.GalleryActivityTest.click;
import static com.branerex.panocamera.ui.GalleryActivityTest.insertMedia;
import static com.branerex.panocamera.ui.GalleryActivityTest.resolver;
import static com.branerex.panocamera.ui.GalleryActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.branerex.pano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import app.photo.MediaStoreOutput;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    Uri[] media; // three 40x30 photos, then a video
    PreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // media[1] is the second photo, which the screen is opened at.
        media = insertMedia();
        Intent intent = new Intent().putExtra("uri", media[1]);
        activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // The list is loaded once the progress bar is no longer visible, so every test starts from
        // a filled list.
        waitUntil(() -> activity.mProgressBar.getVisibility() != View.VISIBLE);
    }

    /** Clicks the control, then waits until the save is done and the photos are reloaded. */
    void clickAndWaitForSave(View control) throws InterruptedException {
        click(control);
        // Both conditions are needed: four photos shows the reload picked up the new row, and the
        // hidden bar shows the save has finished.
        waitUntil(() -> activity.mPhotos.size() == 4 && activity.mProgressBar.getVisibility() != View.VISIBLE);
    }

    /**
     * Decodes the row's bytes through the shared resolver. BitmapFactory returns null for bytes it
     * cannot decode.
     */
    static Bitmap decode(Uri uri) throws Exception {
        try (InputStream in = resolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void opensAtThePhotoAndInfoTogglesItsValues() {
        assertEquals(3, activity.mPhotos.size());
        // current() is the photo on screen, which starts at the uri extra.
        assertEquals(media[1], activity.current().uri);

        click(activity.findViewById(R.id.iv_info));
        assertEquals(View.VISIBLE, activity.mLlImageInfo.getVisibility());
        assertEquals("Path: " + activity.current().path, activity.mTvPath.getText().toString());
        assertEquals("Width: 40 px", activity.mTvWidth.getText().toString());
        assertEquals("Height: 30 px", activity.mTvHeight.getText().toString());
        // Matches a digit followed by text ending in B, for example "Size: 1.2 KB", without fixing
        // the file's byte count.
        assertTrue(activity.mTvSize.getText().toString().matches("Size: \\d.*B"));
        click(activity.findViewById(R.id.iv_info));
        assertEquals(View.GONE, activity.mLlImageInfo.getVisibility());
    }

    @Test
    public void cropSavesANewPhotoOfTheRatioWithExif() throws Exception {
        // Writes a make into the original file, so the cropped copy can be checked for
        // carried-over EXIF.
        ExifInterface exif = new ExifInterface(activity.current().path);
        exif.setAttribute(ExifInterface.TAG_MAKE, "TestMake");
        exif.saveAttributes();

        click(activity.mIvCrop);
        assertEquals(View.VISIBLE, activity.mLlCrop.getVisibility());
        // A 1:1 crop of a 40x30 photo gives the largest square, 30x30.
        activity.mRadioGroupCrop.check(R.id.rb_1_1);
        clickAndWaitForSave(activity.findViewById(R.id.iv_save_crop));

        assertEquals(View.GONE, activity.mLlCrop.getVisibility());
        // The crop is saved as a new row and the screen moves to it, leaving media[1] unchanged.
        assertNotEquals(media[1], activity.current().uri);
        Bitmap saved = decode(activity.current().uri);
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertEquals("TestMake", new ExifInterface(activity.current().path).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void filterSavesAFilteredCopy() throws Exception {
        click(activity.mIvFilter);
        assertEquals(View.VISIBLE, activity.mFrameLayoutFilter.getVisibility());
        // Four filters are listed. Saving without picking one applies the first, grey.
        assertEquals(4, activity.mRecyclerView.getAdapter().getItemCount());
        clickAndWaitForSave(activity.findViewById(R.id.iv_save_filter)); // grey, the first filter

        assertEquals(View.GONE, activity.mFrameLayoutFilter.getVisibility());
        int before = decode(media[1]).getPixel(20, 15);
        int after = decode(activity.current().uri).getPixel(20, 15);
        assertNotEquals(before, after);
        // Grey has equal channels. The tolerance of 3 allows for JPEG rounding.
        assertEquals(Color.red(after), Color.blue(after), 3);
    }

    @Test
    public void magicSavesAnEnhancedCopy() throws Exception {
        clickAndWaitForSave(activity.mTvMagic);

        int before = decode(media[1]).getPixel(20, 15);
        int after = decode(activity.current().uri).getPixel(20, 15);
        assertNotEquals(before, after);
        // Expected and actual are swapped in this assertion, which changes only the failure
        // message.
        assertEquals(ShadowToast.getTextOfLatestToast(), activity.getString(R.string.preview_saved));
    }

    @Test
    public void shareSendsThePhotoUri() {
        click(activity.findViewById(R.id.iv_share));

        // Sharing wraps an ACTION_SEND intent in a chooser, with the current photo's uri as the
        // stream extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(media[1], send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesPhotosUntilNothingIsLeft() {
        // Each click deletes the shown photo from both the list and MediaStore, as queryMedia
        // confirms.
        click(activity.findViewById(R.id.iv_delete));
        assertEquals(2, activity.mPhotos.size());
        assertEquals(2, GalleryActivity.queryMedia(activity, true).size());
        click(activity.findViewById(R.id.iv_delete));
        click(activity.findViewById(R.id.iv_delete));

        // After the third delete no photo is left and the empty view is shown.
        assertEquals(View.VISIBLE, activity.mNothing.getVisibility());
        assertEquals(0, GalleryActivity.queryMedia(activity, true).size());
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoDeletedElsewhereShowsAMessage() {
        // Removes the row behind the screen's back, while its list still holds the photo.
        resolver().delete(media[1], null, null);

        // Opening crop must read the photo. The failure shows the unreadable toast and keeps the
        // crop panel hidden, and the other two photos remain.
        click(activity.mIvCrop);

        assertEquals(activity.getString(R.string.preview_unreadable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.mLlCrop.getVisibility());
        assertEquals(2, GalleryActivity.queryMedia(activity, true).size());
    }

    @Test
    public void undecodablePhotoShowsAMessageWhenOpened() throws Exception {
        // Stores bytes that are not a JPEG as a 40x30 photo row, so the row looks valid but
        // decoding fails.
        Uri junk = MediaStoreOutput.saveJpeg(resolver(), "not a jpeg".getBytes(), 40, 30);

        Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("uri", junk)).setup();
        // The toast is global, so the first activity field only supplies the string. The wait
        // succeeds once the new screen reports the photo.
        waitUntil(() -> activity.getString(R.string.preview_unreadable).equals(ShadowToast.getTextOfLatestToast()));
    }
}
