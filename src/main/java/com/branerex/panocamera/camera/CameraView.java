/*
 * A TextureView that acts as the CameraHost. The first non-zero size creates one SurfaceTexture
 * and a Surface over it, installs them, and keeps both for the view's life. Later size changes
 * resize the buffer and notify every registered SurfaceChangeListener. When the texture is
 * detached, the listeners get onSurfaceDestroyed and the texture is kept. setPreviewSize also
 * resizes the buffer, so whichever of onSizeChanged and setPreviewSize runs last decides the
 * buffer size.
 */
package com.branerex.panocamera.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import listener.SurfaceChangeListener;

/**
 * Shows the preview. It supplies its own SurfaceTexture once it has a size, so the camera can
 * start as soon as the view is laid out.
 */
public class CameraView extends TextureView implements CameraHost, TextureView.SurfaceTextureListener {

    /**
     * No listener is ever removed, so each one stays registered for the view's lifetime.
     */
    public final List<SurfaceChangeListener> listeners = new ArrayList<>();
    public SurfaceTexture texture;
    public Surface surface;
    public int previewWidth;
    public int previewHeight;
    public int displayOrientation;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes occur before layout or while the view is hidden. Skipping them avoids a
        // zero-sized buffer and listener calls with no usable size.
        if (w == 0 || h == 0) {
            return;
        }
        if (texture == null) {
            // false turns off single-buffer mode, so frames are queued as usual.
            texture = new SurfaceTexture(false);
            setSurfaceTexture(texture);
            surface = new Surface(texture);
        }
        // This overrides any size from setPreviewSize. After setPreviewSize(1920, 1080), a resize
        // to 1080x2000 leaves the buffer at 1080x2000 until the controller calls setPreviewSize
        // again.
        texture.setDefaultBufferSize(w, h);
        // Iterating over a copy lets a listener register another listener during its callback
        // without a ConcurrentModificationException.
        for (SurfaceChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSurfaceChanged(w, h);
        }
    }

    @Override
    public void addSurfaceChangeListener(SurfaceChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isSurfaceReady() {
        // True from the first non-zero size onward, and it never turns false again, even after
        // onSurfaceTextureDestroyed.
        return surface != null;
    }

    @Override
    public Surface getDefaultSurface() {
        return surface;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Before the first layout there is no texture yet, so the size is only stored here, and
        // onSizeChanged later applies the view's own size instead.
        if (texture != null) {
            texture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        for (SurfaceChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSurfaceDestroyed();
        }
        // The texture is ours and is kept for when the view is shown again.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
