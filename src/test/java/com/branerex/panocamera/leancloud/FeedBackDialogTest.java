package com.branerex.panocamera.leancloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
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

import java.util.List;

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

    @Test
    public void commitSendsContentContactAndModelThenCloses() {
        dialog.mEditText.setText("Grid lines are too thin");
        dialog.mEtContact.setText("me@example.com");
        commit();

        List<ContentValues> records = FeedbackService.records(dialog.getContext(), FeedbackService.KIND_FEEDBACK);
        assertEquals(1, records.size());
        assertEquals("Grid lines are too thin", records.get(0).getAsString("content"));
        assertEquals("me@example.com", records.get(0).getAsString("contact"));
        assertEquals(Build.MODEL, records.get(0).getAsString("model"));
        assertEquals(dialog.getContext().getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        dialog.mEditText.setText("   ");
        dialog.mEtContact.setText("me@example.com");
        commit();

        assertTrue(FeedbackService.records(dialog.getContext(), FeedbackService.KIND_FEEDBACK).isEmpty());
        assertEquals(dialog.getContext().getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
