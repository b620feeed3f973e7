/*
 * Tests SettingDialog as opened from a running MainActivity through its settings button. Helpers
 * click and drain the main looper, fetch the dialog as the latest one shown, and pick a
 * NiceSpinner entry by opening its popup and clicking a list position. The tests check that
 * choices land in CameraConfig.prefs and show again on reopening. They also cover the pro gate on
 * resolution, the version row, the ratio lock in Hitchcock mode and the privacy text shown in a
 * Chinese locale.
 */
package com.branerex.panocamera.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.branerex.pano.R;
import com.branerex.panocamera.CameraTestSupport;
import com.branerex.panocamera.base.MyApplication;
import com.branerex.panocamera.ui.MainActivity;
import com.branerex.panocamera.ui.PurchaseActivity;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.common.dialog.TextDialog;
import app.photo.CameraConfig;
import app.ratio.AspectRatio;
import app.ratio.CaptureMode;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    MainActivity main;

    @Before
    public void setUp() {
        main = CameraTestSupport.startMain().get();
    }

    @After
    public void tearDown() {
        // isPro is a static flag that outlives a test, so clearing it keeps pro runs from turning
        // later free-user tests into pro ones.
        MyApplication.isPro = false;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    SettingDialog open() {
        click(main.findViewById(R.id.siv_settings));
        // getLatestDialog yields the settings dialog only because the click above was the last
        // thing to show a dialog.
        return (SettingDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(NiceSpinner spinner, int position) {
        click(spinner);
        // The spinner click above opened the popup, so its list view can take the item click
        // directly; position doubles as the item id.
        spinner.popup.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesAndSpinnersPersistAndShowAgain() {
        SettingDialog dialog = open();
        assertEquals("V1.0", dialog.mTvVersion.getText().toString());
        assertEquals(main.getString(R.string.setting_free) + main.getString(R.string.setting_free_tip),
                dialog.mTvVersionTitle.getText().toString());
        // Not a Chinese locale: the Chinese-only texts are hidden.
        assertEquals(View.GONE, dialog.mTvProtocol.getVisibility());

        click(dialog.mSwitchButtonSound);
        click(dialog.mSwitchPreview);
        pick(dialog.mSpinnerResolution, 1);
        pick(dialog.mSpinnerRatio, 2);
        // The fallbacks true and -1 differ from the expected values, so a key that was never
        // written fails instead of passing.
        assertFalse(CameraConfig.prefs.getBoolean("soundEnabled", true));
        assertFalse(CameraConfig.prefs.getBoolean("previewEnabled", true));
        assertEquals(1, CameraConfig.prefs.getInt("pictureQuality", -1));
        assertEquals(2, CameraConfig.prefs.getInt("ratioIndex", -1));
        // Ratio index 2 is applied to the camera controller at once, not only saved.
        assertEquals(AspectRatio.WIDESCREEN, main.mCameraController.getAspectRatio());

        click(dialog.findViewById(R.id.tv_feedback));
        assertTrue(dialog.feedBackDialog.isShowing());
        dialog.feedBackDialog.dismiss();
        click(dialog.findViewById(R.id.iv_back));
        assertFalse(dialog.isShowing());

        // The reopened dialog is a new instance that must read its state back from prefs: quality
        // 1 shows as "30%" and ratio 2 as "16:9".
        dialog = open();
        assertFalse(dialog.mSwitchButtonSound.isOn());
        assertFalse(dialog.mSwitchPreview.isOn());
        assertEquals("30%", dialog.mSpinnerResolution.getText().toString());
        assertEquals("16:9", dialog.mSpinnerRatio.getText().toString());
    }

    @Test
    public void resolutionKeepsTheProGateAndShowsInTheTopBar() {
        SettingDialog dialog = open();
        // A free user who picks position 4 gets the upgrade toast, and both the stored quality and
        // the spinner text stay at 2 and "50%".
        pick(dialog.mSpinnerResolution, 4);
        assertEquals(main.getString(R.string.upgrate_pro_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(2, CameraConfig.pictureQuality);
        assertEquals("50%", dialog.mSpinnerResolution.getText().toString());
        pick(dialog.mSpinnerResolution, 1);
        assertEquals(1, CameraConfig.pictureQuality);
        assertEquals("30%", main.mTopControlView.mTvImageResolution.getText().toString());

        MyApplication.isPro = true;
        pick(dialog.mSpinnerResolution, 4);
        assertEquals(4, CameraConfig.pictureQuality);
        assertEquals("80%", main.mTopControlView.mTvImageResolution.getText().toString());
    }

    @Test
    public void versionRowOpensPurchaseOnlyForFreeUsers() {
        // For a free user the version row starts PurchaseActivity; once isPro is set, the title
        // changes and the same click starts nothing.
        click(open().findViewById(R.id.fl_version));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MyApplication.isPro = true;
        SettingDialog dialog = open();
        assertEquals(main.getString(R.string.setting_pro), dialog.mTvVersionTitle.getText().toString());
        click(dialog.findViewById(R.id.fl_version));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void ratioSpinnerDisabledInHitchcockMode() {
        main.mCameraController.setCaptureMode(CaptureMode.HITCHCOCK);
        SettingDialog dialog = open();
        assertFalse(dialog.mSpinnerRatio.isEnabled());
        // Besides being disabled, the spinner is dimmed to 0.3 alpha, and a click must not open
        // its popup.
        assertEquals(0.3f, dialog.mSpinnerRatio.getAlpha(), 0.001f);
        click(dialog.mSpinnerRatio);
        assertFalse(dialog.mSpinnerRatio.popup.isShowing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void privacyOpensTextDialogInChinese() {
        SettingDialog dialog = open();
        assertEquals(View.VISIBLE, dialog.mTvPrivacy.getVisibility());
        click(dialog.mTvPrivacy);
        TextDialog text = (TextDialog) ShadowDialog.getLatestDialog();
        assertTrue(text.isShowing());
        assertTrue(((TextView) text.findViewById(android.R.id.message)).getText().toString().startsWith("本应用非常重视"));
    }
}
