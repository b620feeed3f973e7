/*
 * Runs the camera screen: the mode wheel chooses what the shutter does, and the activity passes
 * that choice to a Camera2Controller that it creates in onCreate and opens or closes in onResume
 * and onPause. In NORMAL mode a still goes to MediaStore at the chosen resolution. In PANORAMA
 * mode each still is kept as a cache file in a series, whose size comes from a pattern picked in a
 * dialog. A full series, or one finished early, is handed to PanoramaPreviewActivity as a list of
 * paths. Recording modes start the controller's recorder with a time limit and update an elapsed
 * and remaining counter once a second. Hitchcock mode drives the zoom with a fraction animator,
 * and the animator's end stops the clip.
 */
package com.branerex.panocamera.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Range;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branerex.pano.R;
import com.branerex.panocamera.camera.Camera2Controller;
import com.branerex.panocamera.camera.CameraView;
import com.branerex.panocamera.dialog.PanoSelectDialog;
import com.branerex.panocamera.view.GridLineView;
import com.branerex.panocamera.view.ModeView;
import com.branerex.panocamera.view.StateImageView;
import com.branerex.panocamera.view.TimeLapseView;
import com.branerex.panocamera.view.TopControlView;
import com.branerex.panocamera.view.TouchView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import app.anim.AnimationCallback;
import app.anim.FractionAnimator;
import app.photo.CameraConfig;
import app.photo.FileUtils;
import app.photo.ImageLoader;
import app.photo.MediaStoreOutput;
import app.ratio.AspectRatio;
import app.ratio.CaptureMode;
import butterknife.ButterKnife;
import callback.CameraEventSink;
import wheel.OnWheelChangedListener;

/**
 * The camera screen. The mode wheel picks what the shutter does; camera callbacks arrive on the
 * camera's thread and touch the views through the main thread.
 */
public class MainActivity extends AppCompatActivity implements CameraEventSink {
    /**
     * These are requested together when the camera permission is missing. Only CAMERA is checked
     * afterwards, so the others may stay denied without blocking the preview.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Indexed by CameraConfig.ratioIndex when the camera starts.
     */
    public static final AspectRatio[] RATIOS = {AspectRatio.SQUARE, AspectRatio.STANDARD, AspectRatio.WIDESCREEN};
    // Longest video, in minutes; the record bar counts down to it.
    public static final int MAX_VIDEO_MINUTES = 10;
    // How long the Hitchcock zoom takes, and so the clip.
    public static final long HITCHCOCK_MILLIS = 5000;

    public View mRootView;
    public CameraView mCameraView;
    public GridLineView mGridLineView;
    public ImageView mShutterButton;
    public TextView mTvCount;
    public StateImageView mIvBack;
    public StateImageView mIvRight;
    public StateImageView mSivFilter;
    public ImageView mIvGallery;
    public ImageView mIvSwitchCamera;
    public TopControlView mTopControlView;
    public TouchView mTouchView;
    public ImageView mIvPreview1;
    public ImageView mIvPreview2;
    public View mFlashOverlay;
    public WheelHorizontalView mWheelHorizontalView;
    public View mArrowLeft;
    public View mArrowTop;
    public View mArrowRight;
    public View mArrowBottom;
    public View mIvFullScreen;
    public View mLlRecordView;
    public ImageView mIvRecIcon;
    public TextView mTvRecTimeAdd;
    public TextView mTvRecTimeSub;

    public Camera2Controller mCameraController;
    public TimeLapseView mTimeLapseView;
    /**
     * Posts the record-time ticks and the end of the flash overlay to the main thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Its fraction runs from 0 to 1 over the Hitchcock clip and is mapped to a zoom value in the
     * callback set in onCreate.
     */
    public final FractionAnimator zoomAnimator = new FractionAnimator(new LinearInterpolator());
    public SoundPool soundPool;
    public int shutterSound;
    /**
     * True between onResume and onPause, so a permission granted late starts the camera only while
     * the screen is showing.
     */
    public boolean resumed;

    // Multi-shot series: pattern mode, number of shots and the shots taken so far.
    public int panoMode;
    /**
     * The number of cells in the chosen pattern. It is 0 until a pattern is first picked, and
     * addShot discards shots while it is 0.
     */
    public int panoSize;
    /**
     * Cache-file paths of the shots in the order taken. The files belong to this screen until
     * finishSeries hands them on.
     */
    public final ArrayList<String> shots = new ArrayList<>();

    /**
     * The elapsedRealtime value at the start of the current recording, used as the base of the
     * elapsed counter.
     */
    public long recordStart;
    /**
     * The limit in whole seconds, derived from the minutes passed to startRecording; for example,
     * 10 minutes gives 600.
     */
    public int recordLimitSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mTimeLapseView = findViewById(R.id.time_lapse_view);
        // The activity is passed as the event sink, so every camera callback below comes back
        // here.
        mCameraController = new Camera2Controller(mCameraView, this, this);
        mTopControlView.controller = mCameraController;
        mTouchView.controller = mCameraController;
        mGridLineView.setGridMode(CameraConfig.gridMode);
        soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        // The sound id is kept and played on each still when sound is enabled.
        shutterSound = soundPool.load(this, R.raw.shutter, 1);

        mWheelHorizontalView.setViewAdapter(new ArrayWheelAdapter<>(this, getResources().getStringArray(R.array.capture_modes)));
        // The wheel position is mapped straight to CaptureMode.values() in onModeSelected.
        mWheelHorizontalView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int newValue) {
                onModeSelected(newValue);
            }
        });
        zoomAnimator.setCallback(new AnimationCallback() {
            @Override
            public void onStart() {
            }

            // A fraction of 0 gives maxZoom and 1 gives getMinZoom(); halfway between a maximum of
            // 8 and a minimum of 1, the zoom is 4.5.
            @Override
            public void onUpdate(float fraction) {
                // Zooms out from the longest end while recording.
                mCameraController.setZoom(mCameraController.maxZoom
                        + (mCameraController.getMinZoom() - mCameraController.maxZoom) * fraction);
            }

            // When the animation runs out the recording stops, which ties the Hitchcock clip
            // length to HITCHCOCK_MILLIS.
            @Override
            public void onEnd() {
                mCameraController.stopRecording();
            }
        });
        // Sets the views for the mode the controller starts in, before any wheel change.
        showMode();

        // The camera itself is started later, from onResume or, after a grant, from
        // onRequestPermissionsResult.
        if (!hasCameraPermission()) {
            requestPermissions(PERMISSIONS, 1);
        }
    }

    public boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state rather than grantResults.
        if (!hasCameraPermission()) {
            Toast.makeText(this, R.string.camera_permission_needed, Toast.LENGTH_LONG).show();
        } else if (resumed) {
            startCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (hasCameraPermission()) {
            startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Stops the Hitchcock zoom and any recording before the camera is closed; onResume opens
        // it again.
        zoomAnimator.cancel();
        mCameraController.stopRecording();
        mCameraController.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sound pool once, when the activity goes away.
        soundPool.release();
    }

    public void startCamera() {
        // Does nothing when there is no camera or it is already open, so the calls from onResume
        // and the permission callback open it only once.
        if (mCameraController.getCameraList().isEmpty() || mCameraController.isOpen()) {
            return;
        }
        mCameraController.start(RATIOS[CameraConfig.ratioIndex]);
        // Redraws the top controls once the start is requested; onCameraOpened redraws them again
        // when the camera is open.
        mTopControlView.refresh();
    }

    // The wheel's items are CaptureMode's values in order. No change while recording.
    public void onModeSelected(int index) {
        // Relies on the wheel items matching CaptureMode order; an index past the enum would throw
        // here.
        CaptureMode mode = CaptureMode.values()[index];
        if (mCameraController.recording) {
            // Puts the wheel back on the mode being recorded, so the wheel and the controller
            // agree.
            mWheelHorizontalView.setCurrentItem(mCameraController.getCaptureMode().ordinal());
            return;
        }
        mCameraController.setCaptureMode(mode);
        // Every mode change deletes the shots of an unfinished series, including a change back to
        // PANORAMA.
        dropSeries();
        showMode();
        if (mode == CaptureMode.PANORAMA) {
            // A new series starts only when a pattern is picked in this dialog.
            new PanoSelectDialog(this).show(0, new PanoSelectDialog.ModeSelectListener() {
                @Override
                public void onModeSelected(int mode) {
                    startSeries(mode);
                }
            });
        }
    }

    public void showMode() {
        CaptureMode mode = mCameraController.getCaptureMode();
        boolean pano = mode == CaptureMode.PANORAMA;
        // The time-lapse view appears only in TIME_LAPSE; the counter, series buttons and
        // thumbnails appear only in PANORAMA.
        mTimeLapseView.setVisibility(mode == CaptureMode.TIME_LAPSE ? View.VISIBLE : View.GONE);
        mTvCount.setVisibility(pano ? View.VISIBLE : View.GONE);
        mIvBack.setVisibility(pano ? View.VISIBLE : View.GONE);
        mIvRight.setVisibility(pano ? View.VISIBLE : View.GONE);
        mIvPreview1.setVisibility(pano ? View.VISIBLE : View.GONE);
        mIvPreview2.setVisibility(pano ? View.VISIBLE : View.GONE);
        // Image level 0 is used for the two still modes and level 1 for every recording mode.
        mShutterButton.setImageLevel(mode == CaptureMode.NORMAL || pano ? 0 : 1);
        mTopControlView.refresh();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_shutter_button:
                onShutter();
                break;
            case R.id.iv_back:
                dropSeries();
                break;
            case R.id.iv_right:
                // Finishing early needs at least two shots; a full series finishes itself in
                // addShot.
                if (shots.size() >= 2) {
                    finishSeries();
                } else {
                    Toast.makeText(this, R.string.pano_need_two, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_gallery:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.iv_switch_camera:
                mCameraController.switchCamera();
                break;
            case R.id.siv_full_screen:
                startActivity(new Intent(this, FullCameraActivity.class));
                break;
            case R.id.siv_filter:
                break;
        }
    }

    public void onShutter() {
        CaptureMode mode = mCameraController.getCaptureMode();
        // Still modes always take a picture, so the recording branches below never apply to them.
        if (mode == CaptureMode.NORMAL || mode == CaptureMode.PANORAMA) {
            if (CameraConfig.soundEnabled) {
                soundPool.play(shutterSound, 1, 1, 0, 0, 1);
            }
            mCameraController.takePicture();
        } else if (mCameraController.recording) {
            // Ending the zoom ends a Hitchcock recording.
            zoomAnimator.cancel();
            mCameraController.stopRecording();
        } else if (mode == CaptureMode.TIME_LAPSE) {
            // TimeLapseView.duration is passed as the limit in minutes, with the time-lapse flag
            // set.
            startRecording(TimeLapseView.duration, true);
        } else if (mode == CaptureMode.HITCHCOCK) {
            // Set while the preview session still exists, so the record session starts at the long end.
            mCameraController.setZoom(mCameraController.maxZoom);
            // 5000 ms divided by 60000 is about 0.083 minutes, which startRecording turns into a
            // 5-second limit. The zoom animation starts only if the recorder started.
            if (startRecording(HITCHCOCK_MILLIS / 60000f, false)) {
                zoomAnimator.start(HITCHCOCK_MILLIS);
            }
        } else {
            // Plain video, limited to MAX_VIDEO_MINUTES.
            startRecording(MAX_VIDEO_MINUTES, false);
        }
    }

    public boolean startRecording(float minutes, boolean timeLapse) {
        // When the controller refuses, nothing on screen changes and the caller gets false.
        if (!mCameraController.startRecording(minutes, timeLapse)) {
            return false;
        }
        recordStart = SystemClock.elapsedRealtime();
        // Truncates to whole seconds; for example, 0.5 minutes gives 30.
        recordLimitSeconds = (int) (minutes * 60);
        mLlRecordView.setVisibility(View.VISIBLE);
        // The wheel stays disabled until onRecordingStopped enables it again.
        mWheelHorizontalView.setEnabled(false);
        updateRecordTime();
        return true;
    }

    /**
     * Reschedules itself once a second through uiHandler and stops as soon as the controller no
     * longer reports recording.
     */
    public void updateRecordTime() {
        if (!mCameraController.recording) {
            return;
        }
        // With a 600-second limit and 75 s elapsed, the counters show 75 up and 525 down; Math.max
        // holds the countdown at 0 if the clip runs over.
        int elapsed = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        mTvRecTimeAdd.setText(TimeLapseView.formatTime(elapsed));
        mTvRecTimeSub.setText(TimeLapseView.formatTime(Math.max(0, recordLimitSeconds - elapsed)));
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateRecordTime();
            }
        }, 1000);
    }

    public void startSeries(int mode) {
        panoMode = mode;
        // A ModeView is built only to learn the pattern's cell count.
        ModeView modeView = new ModeView(this, null);
        modeView.setMode(mode);
        panoSize = modeView.getSize();
        showSeries();
    }

    // Deletes the shots of the series and starts it again.
    public void dropSeries() {
        // Deletes whatever files are still listed. finishSeries empties the list first, so the
        // files it hands over survive.
        for (String path : shots) {
            new File(path).delete();
        }
        shots.clear();
        mIvPreview1.setImageDrawable(null);
        mIvPreview2.setImageDrawable(null);
        showSeries();
    }

    public void finishSeries() {
        Intent intent = new Intent(this, PanoramaPreviewActivity.class);
        // The extra gets a copy of the list, so clearing shots below leaves the extra intact.
        intent.putStringArrayListExtra("paths", new ArrayList<>(shots));
        intent.putExtra("mode", panoMode);
        startActivity(intent);
        // The preview owns the files now.
        shots.clear();
        // With shots already empty, this deletes no files and only resets the thumbnails, counter
        // and arrows.
        dropSeries();
    }

    // Shows n/N and the arrow towards the next cell: the shots fill the pattern's rows left to
    // right, top to bottom.
    public void showSeries() {
        boolean pano = mCameraController.getCaptureMode() == CaptureMode.PANORAMA;
        mTvCount.setText(shots.size() + "/" + panoSize);
        int columns = getColumns(panoMode);
        int next = shots.size();
        // Arrows show only in PANORAMA, after the first shot and before the last. With three
        // columns, next = 3 starts a row and shows the bottom arrow, while next = 4 shows the
        // right arrow. With one column, every shot shows the bottom arrow.
        boolean show = pano && next > 0 && next < panoSize;
        mArrowRight.setVisibility(show && next % columns != 0 ? View.VISIBLE : View.GONE);
        mArrowBottom.setVisibility(show && next % columns == 0 ? View.VISIBLE : View.GONE);
        mArrowLeft.setVisibility(View.GONE);
        mArrowTop.setVisibility(View.GONE);
    }

    // Columns of each pattern as ModeView draws it: 0 a column of three, 1 a row of three, 2 two
    // rows of three, 3 three rows of three.
    public static int getColumns(int mode) {
        // Every mode other than 0 counts as three columns.
        return mode == 0 ? 1 : 3;
    }

    public void onGridModeChanged(int gridMode) {
        mGridLineView.setGridMode(gridMode);
    }

    public void upgradeToPro() {
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    //------------------------------------------------------
    // Camera events.
    //------------------------------------------------------
    @Override
    public void onPicture(final byte[] data) {
        // Runs on the camera's thread: the file work happens here, and only the view updates are
        // posted to the main thread.
        try {
            if (mCameraController.getCaptureMode() == CaptureMode.PANORAMA) {
                // Each shot gets its own timestamped cache file, which stays until the series is
                // dropped or handed on.
                File shot = FileUtils.saveBytes(new File(getCacheDir(), "shot_" + System.currentTimeMillis() + ".jpg").getPath(), data);
                final Bitmap thumb = decodeThumbnail(shot.getPath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // addShot checks the mode again, because it may have changed while the
                        // shot was being saved.
                        addShot(shot.getPath(), thumb);
                    }
                });
                return;
            }
            final Uri uri = savePhoto(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPhotoSaved(uri);
                }
            });
        } catch (Exception e) {
            // Any failure while saving or decoding ends here, still on the camera's thread.
            onError();
        }
    }

    // Saves the still at the chosen resolution percent; 100 % keeps the camera's bytes.
    public Uri savePhoto(byte[] data) throws Exception {
        int percent = CameraConfig.resolutionPercent();
        File source = FileUtils.saveBytes(new File(getCacheDir(), "still.jpg").getPath(), data);
        // Upright pixels: re-encoding drops the EXIF orientation that the camera wrote.
        Bitmap bitmap = FileUtils.decodeRotatedBitmap(source.getPath(), null);
        // The cache copy is needed only for the upright decode and is removed before saving.
        source.delete();
        if (percent == 100) {
            // Stores the camera's JPEG unchanged, with width and height taken from the upright
            // decode.
            return MediaStoreOutput.saveJpeg(getContentResolver(), data, bitmap.getWidth(), bitmap.getHeight());
        }
        // For example, 4000 x 3000 at 50 % becomes 2000 x 1500; Math.max keeps at least one pixel
        // at tiny percentages.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * percent / 100),
                Math.max(1, bitmap.getHeight() * percent / 100), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return MediaStoreOutput.saveJpeg(getContentResolver(), out.toByteArray(), scaled.getWidth(), scaled.getHeight());
    }

    public static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, so 4000 x 3000 becomes 500 x 375.
        options.inSampleSize = 8;
        return FileUtils.decodeRotatedBitmap(path, options);
    }

    public void onPhotoSaved(Uri uri) {
        ImageLoader.loadImage(this, uri, mIvGallery);
        // Shows the flash overlay for 100 ms as a capture cue.
        mFlashOverlay.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFlashOverlay.setVisibility(View.GONE);
            }
        }, 100);
        // With preview on, the new photo opens in PreviewActivity by its uri.
        if (CameraConfig.previewEnabled) {
            startActivity(new Intent(this, PreviewActivity.class).putExtra("uri", uri));
        }
    }

    public void addShot(String path, Bitmap thumb) {
        // Discards the shot when the mode has left PANORAMA or no pattern size has been set.
        if (mCameraController.getCaptureMode() != CaptureMode.PANORAMA || panoSize == 0) {
            new File(path).delete();
            return;
        }
        shots.add(path);
        // The previous thumbnail moves to the second view and the new one takes the first.
        mIvPreview2.setImageDrawable(mIvPreview1.getDrawable());
        mIvPreview1.setImageBitmap(thumb);
        showSeries();
        // A full series goes to the panorama preview at once.
        if (shots.size() == panoSize) {
            finishSeries();
        }
    }

    @Override
    public void onRecordingStopped(final Uri uri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLlRecordView.setVisibility(View.GONE);
                mWheelHorizontalView.setEnabled(true);
                // A null uri leaves the gallery thumbnail unchanged.
                if (uri != null) {
                    ImageLoader.loadImage(MainActivity.this, uri, mIvGallery);
                }
            }
        });
    }

    @Override
    public void onError() {
        // A recording that failed to start or stopped with nothing in it leaves an empty row.
        Uri broken = mCameraController.outputUri;
        // The row is deleted only when no recording is running, so a recording in progress never
        // loses its MediaStore row.
        if (!mCameraController.recording && broken != null) {
            getContentResolver().delete(broken, null, null);
        }
        // onError may be called off the main thread, so the toast is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, R.string.camera_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCameraOpened() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTopControlView.refresh();
            }
        });
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    public void onCameraSwitched() {
        mTopControlView.refresh();
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onRangesUpdated(Range<Double> exposureTime, Range<Double> iso, Range<Double> focus, Range<Double> whiteBalance) {
    }

    @Override
    public void onCaptureResult(Long exposureTime, Integer iso, Float focusDistance, int whiteBalance) {
    }

    @Override
    public void onAutoModesChanged(boolean autoExposureTime, boolean autoIso, boolean autoFocus, boolean autoWhiteBalance) {
    }
}
