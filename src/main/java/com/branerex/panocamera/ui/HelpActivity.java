/*
 * Plays a raw-resource clip in the player library's VideoView, which starts in onCreate. A
 * main-thread Handler reposts tick every 500 ms between onResume and onPause. showProgress copies
 * the duration, the position and the playing state into the seek bar, both time labels and the
 * centre icon. Pausing, the centre button and onPause call showProgress again so the icon changes
 * at once. User drags on the seek bar seek the video directly in milliseconds, because the bar's
 * max is the duration.
 */
package com.branerex.panocamera.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branerex.pano.R;
import com.branerex.panocamera.view.TimeLapseView;
import com.player.videoplayer.player.VideoView;


/**
 * Plays the bundled help clip with a play/pause button, a seek bar and current / total time.
 */
public class HelpActivity extends AppCompatActivity {
    @BindView(R.id.video_view)
    public VideoView mVideoView;
    @BindView(R.id.iv_play_center)
    public ImageView mIvCenter;
    @BindView(R.id.curr_time)
    public TextView mCurrTime;
    @BindView(R.id.seekBar)
    public SeekBar mSeekBar;
    @BindView(R.id.total_time)
    public TextView mTotalTime;
    @BindView(R.id.fl_control)
    public FrameLayout mFlControl;

    /**
     * Bound to the main looper, so tick runs on the UI thread and may touch the views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // Refreshes the seek bar and times twice a second while the screen is shown.
    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Reposting itself keeps the loop running until removeCallbacks in onPause stops it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from showProgress arrive with fromUser false and are ignored,
                // so a refresh never seeks the video onto its own position.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                    mCurrTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The android.resource scheme addresses the raw resource by its id inside the app's own
        // package.
        mVideoView.setUrl("android.resource://" + getPackageName() + "/" + R.raw.help_video);
        mVideoView.start();
        // Runs once right away, so the labels and icon are set before the first tick.
        showProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting here and removing in onPause keeps a single tick loop running only while the
        // screen is in front.
        handler.post(tick);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
        // onResume restarts only the tick, not playback, so after returning the user resumes the
        // video with the centre button.
        mVideoView.pause();
        showProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }

    public void showProgress() {
        int duration = mVideoView.getDuration();
        int position = mVideoView.getCurrentPosition();
        // The max is set before the progress, because SeekBar clamps progress to the current max
        // and a position past the old max would otherwise be cut.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mCurrTime.setText(formatTime(position));
        mTotalTime.setText(formatTime(duration));
        mIvCenter.setImageResource(mVideoView.isPlaying() ? R.drawable.help_pause : R.drawable.help_play);
    }

    // mm:ss of a time in milliseconds.
    public static String formatTime(int ms) {
        // Integer division drops the remainder, so 65999 ms is formatted as 65 seconds.
        return TimeLapseView.formatTime(ms / 1000);
    }

    @OnClick({R.id.iv_back, R.id.iv_play_center})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play_center:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
                // Refreshing here switches the icon at once instead of waiting for the next tick.
                showProgress();
                break;
        }
    }
}
