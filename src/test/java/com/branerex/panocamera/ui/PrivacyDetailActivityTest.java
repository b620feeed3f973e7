/*
 * Checks that the privacy detail screen shows its starting intent's title and message extras in
 * its two text views, and that the exit icon finishes it. Started without extras, it keeps the
 * layout's own texts, which equal the settings_privacy and privacy_detail_message strings.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.branerex.pano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailActivityTest {

    @Test
    public void showsTitleAndMessageExtrasAndExitCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyDetailActivity.class)
                .putExtra("title", "Camera permission").putExtra("message", "Used to take photos.");
        PrivacyDetailActivity activity = Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup().get();
        assertEquals("Camera permission", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Used to take photos.", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

        activity.findViewById(R.id.iv_exit).performClick();
        // The check follows the click with no looper idling.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasKeepsLayoutText() {
        PrivacyDetailActivity activity = Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get();
        assertEquals(activity.getString(R.string.settings_privacy), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.privacy_detail_message), ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    }
}
