package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branerex.panocamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsProgressAndClosesOnlyFromCloseView() {
        LoadingDialog dialog = new LoadingDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.show();

        dialog.updateProgress(42);
        assertEquals(42, ((SeekBar) dialog.findViewById(R.id.s1)).getProgress());
        assertEquals("42%", ((TextView) dialog.findViewById(R.id.z2)).getText().toString());

        // Not cancelable, so the back press below must leave the dialog showing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.I).performClick();
        assertFalse(dialog.isShowing());
    }
}
