/*
 * Checks that ExifUtils.copyExifAttributes gives the target the source's tags, drops target tags
 * the source lacks, and stamps the device model and the app's software name.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExifUtilsTest {
    File dir = RuntimeEnvironment.getApplication().getCacheDir();

    /**
     * Writes a blank 40 × 20 JPEG with FileUtils.saveBitmap and stores one EXIF tag in it, so the
     * two test files differ by exactly one tag.
     */
    String jpeg(String name, String tag, String value) throws Exception {
        String path = FileUtils.saveBitmap(new File(dir, name).getPath(),
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)).getPath();
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(tag, value);
        exif.saveAttributes();
        return path;
    }

    @Test
    public void copyTakesSourceTagsClearsMissingOnesAndMarksDevice() throws Exception {
        String origin = jpeg("origin.jpg", ExifInterface.TAG_MAKE, "Acme");
        String target = jpeg("target.jpg", ExifInterface.TAG_FLASH, "1");

        assertTrue(ExifUtils.copyExifAttributes(origin, target));

        ExifInterface copied = new ExifInterface(target);
        assertEquals("Acme", copied.getAttribute(ExifInterface.TAG_MAKE));
        // The target's own flash value is gone because the origin had none.
        assertNull(copied.getAttribute(ExifInterface.TAG_FLASH));
        // The model comes from Build.MODEL, not from the origin file.
        assertEquals(Build.MODEL, copied.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals("WideCamera", copied.getAttribute(ExifInterface.TAG_SOFTWARE));
    }
}
