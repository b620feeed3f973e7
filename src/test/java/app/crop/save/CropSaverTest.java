/*
 * Saves a crop of a 40 × 20 bitmap through CropSaver to a cache file and checks the Uri passed to
 * the callback, that the file is a JPEG, and its size.
 */
package app.crop.save;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cropview.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import callback.UriCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropSaverTest {
    @Test
    public void savesCropAsJpegWithChosenSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CropImageView cropView = new CropImageView(activity, null);
        // A 1:1 frame on a 40 × 20 image can be at most 20 × 20, which the size checks below
        // expect.
        cropView.setCustomRatio(1, 1);
        CropSaver saver = new CropSaver(cropView, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        saver.compressFormat = Bitmap.CompressFormat.JPEG;
        saver.compressQuality = 80;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        Uri[] saved = {null};

        saver.save(Uri.fromFile(file), new UriCallback() {
            @Override
            public void onUriLoaded(Uri uri) {
                saved[0] = uri;
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        // The save finishes later, so this waits up to 200 rounds of 20 ms, about 4 s, draining
        // the main looper each round so a posted callback can run.
        for (int i = 0; i < 200 && saved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Uri.fromFile(file), saved[0]);
        // The options object receives the saved file's MIME type and dimensions, which the asserts
        // below read.
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(20, options.outWidth);
        assertEquals(20, options.outHeight);
    }
}
