/*
 * Checks that SizeGroupIndex files sizes under their reduced aspect ratio, rejects duplicates and
 * sorts each group by area, and that AspectRatio comes back from a parcel as its cached constant.
 */
package app.ratio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SizeGroupIndexTest {

    @Test
    public void sizesGroupUnderReducedRatioSortedByArea() {
        SizeGroupIndex index = new SizeGroupIndex();
        assertTrue(index.addSize(new ImageSize(1920, 1080)));
        assertTrue(index.addSize(new ImageSize(4000, 3000)));
        assertTrue(index.addSize(new ImageSize(1280, 720)));
        // Adding an equal size again returns false.
        assertFalse(index.addSize(new ImageSize(1920, 1080)));

        assertEquals(Set.of(AspectRatio.WIDESCREEN, AspectRatio.STANDARD), index.getRatios());
        // 1280 × 720 (921,600 px) comes before 1920 × 1080 (2,073,600 px), and 32:18 reduces to
        // the same 16:9 group.
        assertEquals(List.of(new ImageSize(1280, 720), new ImageSize(1920, 1080)),
                new ArrayList<>(index.getSizesFor(AspectRatio.of(32, 18))));
        assertEquals(null, index.getSizesFor(AspectRatio.SQUARE));
    }

    @Test
    public void aspectRatioParcelsToCachedInstanceAndComparesByValue() {
        Parcel parcel = Parcel.obtain();
        AspectRatio.of(1920, 1080).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading back from the parcel yields the very WIDESCREEN constant, not just an equal
        // object.
        assertSame(AspectRatio.WIDESCREEN, AspectRatio.CREATOR.createFromParcel(parcel));
        assertEquals(1, AspectRatio.WIDESCREEN.compareTo(AspectRatio.STANDARD));
        assertTrue(AspectRatio.STANDARD.matches(new ImageSize(4000, 3000)));
    }
}
