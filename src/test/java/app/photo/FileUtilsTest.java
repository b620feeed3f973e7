/*
 * Saves a 40 × 20 JPEG, marks it rotated 90° in EXIF, then checks that copyFile produces identical
 * bytes and that decodeRotatedBitmap applies the rotation.
 */
package app.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void savedJpegCopiesAndDecodesUprightByExif() throws Exception {
        String path = new File(dir, "a.jpg").getPath();
        File saved = FileUtils.saveBitmap(path, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        String copy = new File(dir, "b.jpg").getPath();
        assertTrue(FileUtils.copyFile(path, copy));
        // The bytes are read after the EXIF edit, so a match shows the copy carries that edit too.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(new File(copy).toPath()));

        // A 90° turn swaps the sides: the 40 × 20 image decodes as 20 wide and 40 high.
        Bitmap upright = FileUtils.decodeRotatedBitmap(copy, null);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }
}
