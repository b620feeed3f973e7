/*
 * Contract for camera controllers. A subclass is built with a preview host and an event sink,
 * opened with start for an aspect ratio and released with close; FullCameraActivity calls start in
 * onResume and close in onPause. Between those calls it handles preview sizing, capture, focus,
 * zoom, exposure, ISO, white balance and recording. Flags such as recording, the profile-support
 * flags and yuvCopy are plain public fields that subclasses and callers read and set directly,
 * with no synchronisation here.
 */
package com.branerex.panocamera.camera;

import java.util.List;
import java.util.Set;

import app.ratio.AspectRatio;
import app.ratio.CaptureMode;
import app.ratio.ImageSize;
import callback.CameraEventSink;

/**
 * What the screens ask of a camera. The camera draws into host and reports to eventSink.
 */
public abstract class BaseCameraController {
    /**
     * Static, so time-lapse profile support is one value shared by every controller instance
     * rather than stored per camera.
     */
    public static boolean hasTimeLapse4kProfile;
    public static boolean hasTimeLapse1080pProfile;

    /**
     * Final and assigned once in the constructor, so a controller keeps the same host and sink for
     * its whole life.
     */
    public final CameraHost host;
    public final CameraEventSink eventSink;

    public boolean recording;
    public boolean has4kProfile;
    public boolean hasVideoStabilization;
    public float maxZoom;
    /**
     * minZoom starts at 1.0, while maxZoom stays at the language default of 0 until a subclass
     * sets it.
     */
    public float minZoom = 1.0f;
    // Device orientation in degrees, for the JPEG and video orientation.
    public int deviceOrientation;
    // When set, each preview frame is copied to yuvBuffer.
    public boolean yuvCopy;

    public BaseCameraController(CameraHost host, CameraEventSink eventSink) {
        this.host = host;
        this.eventSink = eventSink;
    }

    public abstract boolean start(AspectRatio ratio);

    public abstract void close();

    public abstract void setPreviewSize(ImageSize size);

    public abstract boolean isOpen();

    public abstract Set<AspectRatio> getAvailableSizes();

    public abstract ImageSize getViewSize();

    public abstract ImageSize getPreviewSize();

    public abstract boolean applyAspectRatio(AspectRatio ratio);

    public abstract AspectRatio getAspectRatio();

    public abstract void setExposureCompensation(double compensation);

    public abstract List getCameraList();

    public abstract void takePicture();

    public abstract void refocus();

    public abstract void switchCamera();

    public abstract void setOrientation(int orientation);

    public abstract void setFlashMode(int mode);

    public abstract int getFlashMode();

    public abstract boolean isFrontFacing();

    public abstract Float getMaxFocusDistance();

    public abstract float getFocusDistance();

    public abstract boolean setFocusDistance(float value);

    public abstract void resumeAutoFocus();

    public abstract void setZoom(float value);

    public abstract float getZoom();

    public abstract float getMinZoom();

    public abstract CaptureMode getCaptureMode();

    public abstract void setCaptureMode(CaptureMode mode);

    public abstract boolean setExposureTime(long value);

    public abstract void unlockExposure();

    public abstract void restoreExposure();

    public abstract boolean setIso(int value);

    public abstract boolean setWhiteBalance(int value);

    public abstract void unlockWhiteBalance();

    public abstract void focusAt(float x, float y, boolean lockAutoFocus);

    public abstract boolean startRecording(float maxDuration, boolean timeLapse);

    public abstract void stopRecording();
}
