/*
 * Tests FeedBackDialog shown on a bare activity. commit taps the submit view and drains the
 * looper. db opens the FeedbackService database so the tests can read the record table directly.
 * One test checks that a stored feedback row carries content, contact and device model, followed
 * by the thanks toast and closing. The other checks that blank content stores nothing, shows the
 * empty toast and keeps the dialog open.
 */
package com.branerex.panocamera.leancloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;

import cn.leancloud.FeedbackService;

import com.branerex.pano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDialogTest {
    FeedBackDialog dialog;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new FeedBackDialog(activity);
        dialog.show();
    }

    void commit() {
        dialog.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    SQLiteDatabase db() {
        // A new FeedbackService on the dialog's context reads the same stored database the dialog
        // writes to.
        return new FeedbackService(dialog.getContext()).getReadableDatabase();
    }

    @Test
    public void commitSendsContentContactAndModelThenCloses() {
        dialog.mEditText.setText("Grid lines are too thin");
        dialog.mEtContact.setText("me@example.com");
        commit();

        try (Cursor c = db().rawQuery("SELECT content, contact, model FROM record WHERE kind = ?",
                new String[]{FeedbackService.KIND_FEEDBACK})) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Grid lines are too thin", c.getString(0));
            assertEquals("me@example.com", c.getString(1));
            assertEquals(Build.MODEL, c.getString(2));
        }
        assertEquals(dialog.getContext().getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Whitespace-only content counts as empty. Contact is filled in, so the refusal comes from
        // the content alone.
        dialog.mEditText.setText("   ");
        dialog.mEtContact.setText("me@example.com");
        commit();

        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "record"));
        assertEquals(dialog.getContext().getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
