/*
 * Tests the purchase screen. It covers the price labels with the original price struck through,
 * and copying the praise text to the clipboard. It also covers saving an image into MediaStore
 * under Pictures/WideCamera, committing praise into FeedbackService's record table, and buying
 * pro. The billing answer and MyApplication.isPro are static, so tearDown resets both after every
 * test. Without that, the paid test would leave pro state behind for later tests.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.MediaStore;

import billing.BillingService;
import cn.leancloud.FeedbackService;

import com.branerex.pano.R;
import com.branerex.panocamera.base.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    PurchaseActivity activity;

    @Before
    public void setUp() {
        // A fresh screen for each test, built before any test changes the billing answer.
        activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        BillingService.setAnswerPaidForTest(false);
        MyApplication.isPro = false;
    }

    /**
     * Clicks, then runs the main looper's queued tasks, so toasts and state changes are visible to
     * the asserts.
     */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPricesAndPraiseCopySaveCommitBack() {
        assertEquals(activity.getString(R.string.purchase_price_ori), activity.mTvPriceOri.getText().toString());
        // A nonzero result means the strike-through flag is set on the original price.
        assertNotEquals(0, activity.mTvPriceOri.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(activity.getString(R.string.purchase_price), activity.mTvPrice.getText().toString());
        assertEquals(activity.getString(R.string.purchase_permanent), activity.mTvPermanent.getText().toString());

        click(R.id.tv_copy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(activity.mTvPraise.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.tv_save);
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The saved image's relative path must start with the app's Pictures folder.
            assertTrue(c.getString(0).startsWith("Pictures/WideCamera"));
        }
        assertEquals(activity.getString(R.string.purchase_saved), ShadowToast.getTextOfLatestToast());

        click(R.id.tv_commit);
        // Committing empty praise shows a toast and writes no row, as the zero count confirms.
        assertEquals(activity.getString(R.string.purchase_praise_empty), ShadowToast.getTextOfLatestToast());
        // Opens the same database the screen writes to, through FeedbackService with the activity
        // as context.
        SQLiteDatabase db = new FeedbackService(activity).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "record"));
        activity.mEtPraise.setText("wide fan 42");
        click(R.id.tv_commit);
        // The row is found by kind, so it must have been stored with KIND_PRAISE and the typed
        // text.
        assertEquals("wide fan 42", DatabaseUtils.stringForQuery(db, "SELECT content FROM record WHERE kind = ?",
                new String[]{FeedbackService.KIND_PRAISE}));

        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidPurchaseKeepsAppFree() {
        // By default billing answers unpaid, so pro stays off and the button stays enabled for
        // another try.
        click(R.id.btn_get_pro);
        assertFalse(MyApplication.isPro);
        assertEquals(activity.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mBtnPro.isEnabled());
    }

    @Test
    public void paidPurchaseMakesAppPro() {
        // Makes billing report a paid purchase, which turns pro on and disables the button with
        // the owned text.
        BillingService.setAnswerPaidForTest(true);
        click(R.id.btn_get_pro);
        assertTrue(MyApplication.isPro);
        assertEquals(activity.getString(R.string.purchase_owned), activity.mBtnPro.getText().toString());
        assertFalse(activity.mBtnPro.isEnabled());
    }
}
