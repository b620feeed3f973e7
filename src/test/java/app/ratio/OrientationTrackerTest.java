/*
 * Drives OrientationTracker's inner sensor listener by hand and checks that reports carry the
 * display's rotation in degrees rather than the sensor angle, and that stop ends them.
 */
package app.ratio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {

    @Test
    public void reportsDisplayRotationInDegreesUntilStopped() {
        List<Integer> reported = new ArrayList<>();
        OrientationTracker tracker = new OrientationTracker(RuntimeEnvironment.getApplication()) {
            @Override
            public void onOrientationChanged(int orientation) {
                reported.add(orientation);
            }
        };
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setRotation(Surface.ROTATION_90);
        tracker.start(display);

        OrientationEventListener sensor = tracker.orientationListener;
        sensor.onOrientationChanged(90); // first sensor report
        sensor.onOrientationChanged(100); // same rotation: not reported again
        shadowOf(display).setRotation(Surface.ROTATION_270);
        sensor.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        sensor.onOrientationChanged(270);
        tracker.stop();
        shadowOf(display).setRotation(Surface.ROTATION_180);
        sensor.onOrientationChanged(180);

        // Two 90s while the display is at ROTATION_90, one 270 after it turns, and nothing once
        // stopped; the sensor's 100 never appears.
        assertEquals(List.of(90, 90, 270), reported);
        // The stored orientation stays 270 although the display was set to 180 after stop.
        assertEquals(270, tracker.orientation);
    }
}
