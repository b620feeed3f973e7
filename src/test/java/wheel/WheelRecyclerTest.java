/*
 * Tests WheelHorizontalView laid out at 500x80 with ten integer items, so five 100-px cells are
 * visible and the current item sits in the centre cell. One test drags left by just over one cell.
 * It checks that a single change event names this wheel, and that the view leaving at the left is
 * reused at the right end. The other test checks that cells past the ends hold non-text views
 * unless the wheel is cyclic, in which case indexes wrap around.
 */
package wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelRecyclerTest {
    WheelHorizontalView wheel;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        wheel = new WheelHorizontalView(activity, null);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}));
        // 5 visible items of 100 px each
        wheel.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 500, 80);
    }

    String text(int child) {
        View v = wheel.getChildAt(child);
        // "-" marks a child that is not a TextView, which is how cells past the ends show.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "-";
    }

    void touch(int action, float x) {
        long t = SystemClock.uptimeMillis();
        // y=40 is the vertical middle of the 80-px-tall wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 40, 0));
    }

    @Test
    public void dragByOneItemMovesCurrentAndReusesTheViewThatLeft() {
        wheel.setCurrentItem(5);
        // With item 5 in the centre cell (child 2), the children show items 3 to 7.
        View leaving = wheel.getChildAt(0); // item 3
        List<String> events = new ArrayList<>();
        wheel.addChangingListener((w, value) -> events.add(w == wheel ? "changed " + value : "other wheel"));

        // From 300 to 190 is 110 px left, more than one 100-px cell. The current item becomes 6,
        // and the children show 4 to 8, with the reused view now holding 8.
        touch(MotionEvent.ACTION_DOWN, 300);
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_MOVE, 190);
        touch(MotionEvent.ACTION_UP, 190);

        assertEquals(List.of("changed 6"), events);
        assertEquals(5, wheel.getChildCount());
        assertSame(leaving, wheel.getChildAt(4));
        assertEquals("8", text(4));
    }

    @Test
    public void edgesShowEmptyViewsUnlessCyclic() {
        // At item 0 in the centre, children 0 and 1 fall before the first item.
        View empty = wheel.getChildAt(0); // item -2
        assertEquals("-", text(0));
        assertEquals("0", text(2));
        // On a non-cyclic wheel, -1 is out of range and is ignored.
        wheel.setCurrentItem(-1); // out of range: ignored
        wheel.setCurrentItem(1);
        wheel.setCurrentItem(0);
        // Moving away and back hands the same empty view to the first cell again.
        assertSame(empty, wheel.getChildAt(0));

        wheel.cyclic = true;
        // A cyclic wheel wraps -1 to 9, so the children show 7, 8, 9, 0, 1.
        wheel.setCurrentItem(-1);
        assertEquals(9, wheel.currentItem);
        assertEquals("7", text(0));
        assertEquals("1", text(4));
    }
}
