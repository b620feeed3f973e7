/*
 * Opens ActionSheetDialog in mode 1 and checks that it sits at the bottom, hides option 2, and
 * reports option 3's click only after the dialog is dismissed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branerex.panocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    @Test
    public void modeOneSheetHidesOptionTwoAndReportsAfterDismissing() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        // One-element arrays let the lambda write results the test reads afterwards.
        int[] got = {-1};
        boolean[] showingInListener = {true};
        dialog.showOptions(1, selected -> {
            got[0] = selected;
            // Recording isShowing inside the listener shows whether dismissal happened before the
            // callback ran.
            showingInListener[0] = dialog.isShowing();
        });
        // Idling the main looper lets the show finish before the window and views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(View.GONE, dialog.findViewById(R.id.sheet_option_2).getVisibility());
        dialog.findViewById(R.id.sheet_option_3).performClick();

        assertEquals(3, got[0]);
        assertFalse(showingInListener[0]);
    }
}
