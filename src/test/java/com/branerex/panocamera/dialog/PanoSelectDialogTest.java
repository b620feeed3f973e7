/*
 * Tests PanoSelectDialog on a bare activity. Each test shows a dialog with a type and a callback,
 * then finds rows by id. The first test checks that each row's ModeView carries the mode and shot
 * count that the callback later receives, and that a click closes the dialog. The second test
 * checks that type 1 hides the arc row.
 */
package com.branerex.panocamera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.pano.R;
import com.branerex.panocamera.view.ModeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanoSelectDialogTest {

    /**
     * One activity, built and taken through setup, hosts every dialog these tests create.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void eachRowReportsTheModeItsPatternDraws() {
        // row id, mode sent and drawn, shot count
        int[][] rows = {{R.id.ll_mode_plane, 3, 9}, {R.id.ll_mode_curve, 0, 3}, {R.id.ll_mode_arc, 2, 6}};
        // Each row gets a fresh dialog and result list, so every click's callback and dismissal
        // are checked on their own.
        for (int[] row : rows) {
            List<Integer> chosen = new ArrayList<>();
            PanoSelectDialog dialog = new PanoSelectDialog(activity);
            dialog.show(0, chosen::add);
            ViewGroup rowView = dialog.findViewById(row[0]);
            // The row's first child is taken to be its ModeView; any other first child would throw
            // here.
            ModeView modeView = (ModeView) rowView.getChildAt(0);
            assertEquals(row[1], modeView.getMode());
            assertEquals(row[2], modeView.getSize());
            rowView.performClick();
            // Draining the main looper runs anything the click posted before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(row[1]), chosen);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void typeOneHidesTheArcRow() {
        PanoSelectDialog dialog = new PanoSelectDialog(activity);
        dialog.show(1, mode -> { });
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_mode_arc).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_mode_curve).getVisibility());
    }
}
