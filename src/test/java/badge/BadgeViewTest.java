/*
 * Attaches a BadgeView to a view in the middle of a LinearLayout and checks the wrapping container
 * it builds, the red dot background and text, and how gravity and offsets become FrameLayout
 * margins.
 */
package badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void wrapsTargetInItsSlotAndDrawsRedDot() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        View target = new View(activity);
        ViewGroup.LayoutParams targetParams = new LinearLayout.LayoutParams(100, 50);
        // Siblings on both sides check that the wrapper takes the target's exact slot, index 1.
        parent.addView(new View(activity));
        parent.addView(target, targetParams);
        parent.addView(new View(activity));

        FloatWindowBadgeParams params = new FloatWindowBadgeParams();
        params.setParams(10, 10, 2, 0, 2, 0);
        BadgeView badge = new BadgeView(activity);
        badge.setup(params);
        badge.setTargetView(target);
        badge.setBadgeCount("3");

        FrameLayout container = (FrameLayout) parent.getChildAt(1);
        // The container reuses the target's original LayoutParams object, so the parent keeps the
        // same size for that slot.
        assertSame(targetParams, container.getLayoutParams());
        assertSame(target, container.getChildAt(0));
        // The badge is added after the target, so the FrameLayout draws it on top.
        assertSame(badge, container.getChildAt(1));
        assertEquals(0xFFE53935, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        assertEquals("3", badge.getText().toString());

        badge.setBadgeGravity(Gravity.BOTTOM | Gravity.LEFT);
        // With bottom-left gravity the fourth value becomes the left margin and the sixth the
        // bottom margin, each converted from dp by dp2px.
        params.setParams(10, 10, 0, 4, 0, 6);
        badge.setBadgeLayoutParams(params);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, lp.gravity);
        assertEquals(DensityUtils.dp2px(activity, 4), lp.leftMargin);
        assertEquals(DensityUtils.dp2px(activity, 6), lp.bottomMargin);
    }
}
