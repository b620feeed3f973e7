/*
 * Takes the activity from CameraTestSupport.startMain, prints the controller's id, open state,
 * session, preview size and mode, hides the camera TextureView, walks the view tree with print,
 * and draws the decor view into an ARGB bitmap saved as PNG.
 */
package com.branerex.panocamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branerex.panocamera.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, on the stand-in camera, and prints what the camera screen
 * shows; writes target/main-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = CameraTestSupport.startMain().get();
        System.out.println("camera " + activity.mCameraController.cameraId + " open: " + activity.mCameraController.isOpen()
                + ", preview session: " + (activity.mCameraController.captureSession != null)
                + ", preview size: " + activity.mCameraController.getPreviewSize()
                + ", mode: " + activity.mCameraController.getCaptureMode());
        View root = activity.getWindow().getDecorView();
        // A TextureView is drawn by the GPU; drawn in software it would cover the screen in white.
        activity.mCameraView.setVisibility(View.INVISIBLE);
        print(root);
        // The bitmap matches the decor view's laid-out size, and drawing happens in software on a
        // Canvas.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path lands in a target folder under the working directory, which must
        // already exist or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    public static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden group ends the
        // walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Positive ids whose top byte is 0x7f are the app's own resources; this skips views
        // without an id and framework views.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ("
                    + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
