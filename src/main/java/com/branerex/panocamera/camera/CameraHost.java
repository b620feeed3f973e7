/*
 * How a camera controller reaches its preview view: it registers surface listeners, gets the
 * Surface, sizes the buffers, reads the view's size and passes the display rotation.
 */
package com.branerex.panocamera.camera;

import android.view.Surface;

import listener.SurfaceChangeListener;

/**
 * The view that shows the camera's preview.
 */
public interface CameraHost {
    void addSurfaceChangeListener(SurfaceChangeListener listener);

    boolean isSurfaceReady();

    Surface getDefaultSurface();

    void setPreviewSize(int width, int height);

    int getViewWidth();

    int getViewHeight();

    void setDisplayOrientation(int orientation);
}
