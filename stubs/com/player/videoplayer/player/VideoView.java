// Stand-in for the video player library's VideoView: plays one uri with android.media.MediaPlayer
// on a SurfaceView. A clip that can't be opened or decoded leaves the player empty (duration and
// position 0).
package com.player.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    public String url;
    public MediaPlayer player;
    public boolean prepared;
    public boolean playWhenPrepared;
    public SurfaceHolder holder;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(this);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Opens the clip on first use; playback begins once it is prepared.
    public void start() {
        if (player == null) open();
        if (prepared) {
            player.start();
        } else {
            playWhenPrepared = true;
        }
    }

    public void open() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenPrepared) mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (holder != null) player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            // Missing or unreadable clip: the player stays unprepared.
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        if (player != null) player.setDisplay(h);
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        holder = null;
        if (player != null) player.setDisplay(null);
    }
}
