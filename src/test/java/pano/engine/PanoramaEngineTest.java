package pano.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanoramaEngineTest {

    // n shots of 100x80 whose every pixel tells shot, x and y apart.
    private static List<Bitmap> shots(int n) {
        List<Bitmap> shots = new ArrayList<>();
        for (int k = 0; k < n; k++) {
            Bitmap shot = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 80; y++) {
                for (int x = 0; x < 100; x++) {
                    shot.setPixel(x, y, 0xFF000000 | k * 60 << 16 | x << 8 | y);
                }
            }
            shots.add(shot);
        }
        return shots;
    }

    private static void assertPart(Bitmap pano, Bitmap shot, int left, int top) {
        int[] expected = new int[100 * 80], actual = new int[100 * 80];
        shot.getPixels(expected, 0, 100, 0, 0, 100, 80);
        pano.getPixels(actual, 0, 100, left, top, 100, 80);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void threeShotsInALandscapeStripLieSideBySide() {
        List<Bitmap> shots = shots(3);
        Bitmap pano = PanoramaEngine.stitch(shots, 1, 1);
        assertEquals(300, pano.getWidth());
        assertEquals(80, pano.getHeight());
        for (int k = 0; k < 3; k++) {
            assertPart(pano, shots.get(k), k * 100, 0);
        }
    }

    @Test
    public void seriesEndedEarlyKeepsTheRowsItFilled() {
        List<Bitmap> shots = shots(4);
        Bitmap pano = PanoramaEngine.stitch(shots, 3, 0);
        assertEquals(300, pano.getWidth());
        assertEquals(160, pano.getHeight());
        assertPart(pano, shots.get(2), 200, 0);
        assertPart(pano, shots.get(3), 0, 80);
    }
}
