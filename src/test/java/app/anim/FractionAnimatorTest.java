/*
 * Checks that a negative duration makes FractionAnimator fall back to 150 ms, that start and end
 * callbacks each run once, and that updates finish on fraction 1.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FractionAnimatorTest {

    @Test
    public void negativeDurationRunsDefault150msFromZeroToOne() {
        List<String> events = new ArrayList<>();
        List<Float> fractions = new ArrayList<>();
        FractionAnimator animator = new FractionAnimator(new LinearInterpolator());
        animator.setCallback(new AnimationCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onUpdate(float fraction) {
                fractions.add(fraction);
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        });
        animator.setCallback(null); // keeps the callback above

        animator.start(-1);
        assertEquals(150, animator.animator.getDuration());
        // Advancing the main looper 200 ms, past the 150 ms duration, lets the animation run to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Only start and end go into events; per-frame fractions go to their own list, so how many
        // updates ran doesn't matter.
        assertEquals(List.of("start", "end"), events);
        assertEquals(1f, fractions.get(fractions.size() - 1), 0f);
    }
}
