/*
 * Decodes the shot files upright on a worker thread and stitches them with PanoramaEngine, using
 * the pattern mode and CameraConfig.mode, then shows the result in a PanoView. Saving compresses
 * the shown bitmap to a cache JPEG, gives it the first shot's EXIF with the stitched size, and
 * stores the bytes through MediaStoreOutput. The shot files live as long as this screen and are
 * deleted only when it finishes.
 */
package com.branerex.panocamera.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.branerex.pano.R;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.PanoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.photo.CameraConfig;
import app.photo.ExifUtils;
import app.photo.FileUtils;
import app.photo.MediaStoreOutput;
import pano.engine.PanoramaEngine;

/**
 * Combines a multi-shot series into one panorama, shows it and saves it.
 * Extras: "paths", the shots' JPEG files in shot order, and "mode", the pattern mode.
 */
public class PanoramaPreviewActivity extends AppCompatActivity {

    PanoView mPanoView;
    AVLoadingIndicatorView mProgressBar;
    /**
     * Read from the intent on every onCreate, so a recreated screen stitches the same files again.
     */
    private ArrayList<String> paths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama_preview);
        ButterKnife.bind(this);
        paths = getIntent().getStringArrayListExtra("paths");
        // Defaults to 0 when the extra is absent.
        int mode = getIntent().getIntExtra("mode", 0);
        mProgressBar.show();
        // The engine works off the main thread; the result comes back to it.
        new Thread(() -> {
            List<Bitmap> shots = new ArrayList<>();
            for (String path : paths) {
                // Every shot is decoded at full size, and all of them are held in memory until the
                // stitch returns.
                shots.add(FileUtils.decodeRotatedBitmap(path, null));
            }
            Bitmap pano = PanoramaEngine.stitch(shots, mode, CameraConfig.mode);
            runOnUiThread(() -> {
                mProgressBar.hide();
                // Until this runs the view has no bitmap, so save ignores clicks while the stitch
                // is still running.
                mPanoView.setBitmap(pano);
            });
        }).start();
    }

    // The shots are this screen's from MainActivity.finishSeries on; save reads the first one's EXIF.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the files only on a real finish; when the screen is recreated, the new instance
        // needs them.
        if (isFinishing()) {
            for (String path : paths) {
                new File(path).delete();
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Writes the panorama to a cache file, copies the first shot's EXIF into it with the combined
     * size, then stores those bytes in MediaStore. Nothing happens while it is still combining.
     */
    private void save() {
        Bitmap pano = mPanoView.getBitmap();
        if (pano == null) {
            return;
        }
        // The name is unique per save, and the file is removed in finally whether or not the save
        // worked.
        File file = new File(getCacheDir(), "pano_" + System.currentTimeMillis() + ".jpg");
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                pano.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The EXIF copy needs a file on disk, so the JPEG goes through the cache instead of
            // straight to MediaStore.
            ExifUtils.copyExifWithSize(paths.get(0), file.getPath(), pano.getWidth(), pano.getHeight());
            // Reads the file back so that the stored bytes include the copied EXIF.
            MediaStoreOutput.saveJpeg(getContentResolver(), Files.readAllBytes(file.toPath()),
                    pano.getWidth(), pano.getHeight());
            Toast.makeText(this, R.string.pano_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.pano_save_failed, Toast.LENGTH_SHORT).show();
        } finally {
            file.delete();
        }
    }
}
