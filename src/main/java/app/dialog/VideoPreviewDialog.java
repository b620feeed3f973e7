/*
 * Plays a video in a looping full-window preview and turns the picture and close button to match a
 * device orientation given in degrees. setVideoSource must run before the dialog is shown: it
 * stores the Uri and reads width, height and rotation from the file's metadata, which
 * applyRotation uses to size the TextureView. Playback starts when the TextureView's surface
 * becomes available and the player is released when that surface is destroyed. onCreate measures
 * the screen, and onStart applies BaseActivity.orientation, so each start lays the preview out
 * again.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branerex.panocamera.R;
import com.branerex.panocamera.base.BaseActivity;
import com.branerex.panocamera.base.BaseDialog;

import app.photo.DensityUtils;
import app.photo.MediaStoreOutput;

import java.io.IOException;

public class VideoPreviewDialog extends BaseDialog {

    public final AppCompatActivity activity;

    public Uri videoUri;

    public View rootView;

    public TextureView textureView;
    public View closeButton;

    public int videoWidth;
    public int videoHeight;
    public int videoRotation;

    public int screenWidth;
    public int screenHeight;

    /**
     * The context must be an AppCompatActivity, since the cast throws otherwise and onCreate uses
     * its window manager.
     */
    public VideoPreviewDialog(@NonNull Context context) {
        super(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public boolean requestFullScreen() {
        return false;
    }

    @Override
    public Size getSize() {
        return new Size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View getView() {
        // Keeps the inflated view in rootView, which initView searches instead of its own
        // argument.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.u, null);
        return rootView;
    }

    @Override
    public void initView(View view) {
        textureView = rootView.findViewById(R.id.P1);

        MediaPlayer mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Restarting on completion makes the preview loop until the surface is gone.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                try {
                    mediaPlayer.reset();
                    // Set after reset, so the reset cannot drop the video output.
                    mediaPlayer.setSurface(new Surface(surfaceTexture));

                    // videoUri is read here, so setVideoSource has to have run before the surface
                    // appears; prepare then runs synchronously on this callback's thread.
                    mediaPlayer.setDataSource(getContext(), videoUri);

                    mediaPlayer.prepare();

                    mediaPlayer.start();
                } catch (IOException e) {
                    // A source that cannot be opened is only logged, and nothing plays.
                    e.printStackTrace();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                // The player is released with the surface, so it cannot play again afterwards;
                // returning false tells the TextureView not to release the SurfaceTexture itself.
                mediaPlayer.release();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        });

        closeButton = rootView.findViewById(R.id.x1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // API 30 and later use the current window bounds; earlier versions read the display's real
        // size, which includes system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();

            screenWidth = windowMetrics.getBounds().width();
            screenHeight = windowMetrics.getBounds().height();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        applyRotation(BaseActivity.orientation);
    }

    public void applyRotation(int degree) {
        // Animates from the current rotation to the target, so repeated calls turn the view
        // instead of snapping.
        ObjectAnimator.ofFloat(textureView, "rotation", textureView.getRotation(), degree).start();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();

        // Fit the video to the screen width, keeping its aspect ratio for the given rotation
        if (degree == 90 || degree == -90) {
            if (videoRotation % 180 == 0) {
                layoutParams.height = layoutParams.width = screenWidth;
                layoutParams.width = screenWidth * videoWidth / videoHeight;
            } else {
                layoutParams.height = layoutParams.width = screenWidth;
                layoutParams.width = screenWidth * videoHeight / videoWidth;
            }
        } else if (degree == 0) {
            if (videoRotation % 180 == 0) {
                layoutParams.width = layoutParams.height = screenWidth;
                layoutParams.height = screenWidth * videoHeight / videoWidth;
            } else {
                layoutParams.width = layoutParams.height = screenWidth;
                layoutParams.height = screenWidth * videoWidth / videoHeight;
            }
        }

        textureView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams buttonLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();

        // Moves the close button to END-TOP, END-BOTTOM or START-TOP depending on the turn, inset
        // 10 dp from both adjoining edges; other degrees leave it where it was.
        if (degree == 0) {
            buttonLayoutParams.gravity = Gravity.END | Gravity.TOP;

            buttonLayoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), 0);
        } else if (degree == 90) {
            buttonLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;

            buttonLayoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
        } else if (degree == -90) {
            buttonLayoutParams.gravity = Gravity.START | Gravity.TOP;

            buttonLayoutParams.setMargins(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), 0, 0);
        }

        closeButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * The file path comes from MediaStoreOutput.getFilePath, and parseInt throws if any of the
     * three metadata values is missing or not a number.
     */
    public void setVideoSource(Context context, Uri videoUri) {
        this.videoUri = videoUri;

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        metadataRetriever.setDataSource(MediaStoreOutput.getFilePath(context.getContentResolver(), this.videoUri));

        videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        videoRotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        // A release failure is only logged; the fields are already set.
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
