/*
 * Drives the help screen's video player under Robolectric, where no real video is decoded. One
 * test registers a 65-second clip with the shadow media player and starts the activity. It then
 * advances the main looper and checks playback, the total and current time labels, the seek bar
 * range, pausing, seeking with a tap and the back button. The other test registers nothing for the
 * clip and expects the player to stay stopped, with both labels at zero.
 */
package com.branerex.panocamera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.branerex.pano.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Runs every task queued on the main looper after the click, so handlers posted by the click
     * have taken effect before the caller asserts.
     */
    void click(HelpActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsClipWithPlayPauseSeekAndTimes() {
        // Robolectric decodes no video: the clip's length is given to its MediaPlayer.
        Uri clip = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.help_video);
        // The info must be keyed by the same data source the activity opens, or the shadow player
        // reports no duration, as in the second test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), clip),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // 2100 ms of looper time moves playback past two whole seconds, so the current-time label,
        // shown in whole seconds, reads 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(activity.mVideoView.isPlaying());
        // 65000 ms is 65 s, formatted as one minute and five seconds. The seek bar's maximum is
        // the duration in milliseconds.
        assertEquals("01:05", activity.mTotalTime.getText().toString());
        assertEquals("00:02", activity.mCurrTime.getText().toString());
        assertEquals(65000, activity.mSeekBar.getMax());

        // The centre icon toggles play and pause. Pausing here keeps the position still for the
        // seek check below.
        click(activity, R.id.iv_play_center);
        assertFalse(activity.mVideoView.isPlaying());

        // A tap at the middle of the seek bar seeks to about half the clip.
        SeekBar bar = activity.mSeekBar;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, half the bar's width. With a maximum of 65000, the middle
        // maps to about 32500 ms, which is 32 whole seconds.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // 600 ms lets the seek and the label update posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(32, activity.mVideoView.getCurrentPosition() / 1000);
        assertEquals("00:32", activity.mCurrTime.getText().toString());

        click(activity, R.id.iv_play_center);
        assertTrue(activity.mVideoView.isPlaying());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableClipShowsZeroTimes() {
        // No media info is added here, so the clip has no known duration and both labels must
        // format as 00:00.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals("00:00", activity.mTotalTime.getText().toString());
        assertEquals("00:00", activity.mCurrTime.getText().toString());
    }
}
