/*
 * Loads a solid red 60 × 60 JPEG into an ImageView with a corner radius of 20 and checks that the
 * corner pixel is transparent while the centre stays red.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    @Test
    public void loadsImageWithRoundedCorners() throws Exception {
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        String path = FileUtils.saveBitmap(new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.jpg").getPath(), red).getPath();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView iv = new ImageView(activity);
        // Giving the view a fixed 60 × 60 size and idling lays it out before the load begins.
        activity.setContentView(iv, new ViewGroup.LayoutParams(60, 60));
        shadowOf(Looper.getMainLooper()).idle();

        ImageLoader.loadImageWithCorners(activity, path, iv, 20);
        // The image arrives asynchronously, so the test polls up to 200 times at 20 ms, draining
        // the main looper, until a BitmapDrawable is set.
        for (int i = 0; i < 200 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        // JPEG compression can shift colours slightly, hence the tolerance of 8 on the red
        // channel.
        assertEquals(255, Color.red(shown.getPixel(30, 30)), 8);
    }
}
