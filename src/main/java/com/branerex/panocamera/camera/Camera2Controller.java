/*
 * Drives an Android Camera2 device for live preview, JPEG stills and MediaRecorder video. start
 * loads the characteristics of the camera id saved in CameraConfig and derives the manual-control
 * ranges and size tables. It then builds the image readers and opens the device. The device
 * callback creates a capture session, and the session callback copies the stored focus, exposure,
 * white balance, flash and zoom onto a fresh request builder before it starts the repeating
 * preview. Manual setters edit that shared builder and reissue the repeating request, and the
 * auto/manual flags they change are reported to the event sink. Stills go either straight to
 * captureStill or through lockFocus and the AfAeStateCallback precapture state machine, and
 * recording swaps in a session that also feeds the recorder surface.
 */
package com.branerex.panocamera.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.branerex.panocamera.view.TimeLapseView;

import app.ratio.AspectRatio;
import app.ratio.CaptureMode;
import app.ratio.ImageSize;
import app.ratio.SizeGroupIndex;

import app.photo.CameraConfig;
import photo.DeviceUtils;
import app.photo.LocationUtils;
import app.photo.MediaStoreOutput;
import app.photo.WhiteBalanceGains;

import callback.CameraEventSink;

import listener.SurfaceChangeListener;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class Camera2Controller extends BaseCameraController {
    /**
     * Preview reader dimensions. They are static, so every instance shares them, and the preview
     * listener overwrites them with the delivered frame's size whenever it reallocates the YUV
     * buffer.
     */
    public static int previewWidth = 480;
    public static int previewHeight = 270;
    public final Context context;
    public final CameraManager cameraManager;
    /**
     * Replaced from CameraConfig.cameraId by loadCameraCharacteristics and parsed with
     * Integer.valueOf for every CamcorderProfile lookup, so the id must be numeric there.
     */
    public String cameraId = "0";
    public static final SparseIntArray LENS_FACING_MAP = new SparseIntArray();
    /**
     * Preview-stream sizes grouped by aspect ratio. configureCamera keeps only sizes up to
     * 2500x1080 and drops any ratio that has no JPEG size in stillSizes.
     */
    public final SizeGroupIndex allSizes = new SizeGroupIndex();
    /**
     * JPEG output sizes grouped by ratio. configureReaders sizes the still reader from the last
     * entry for the current ratio.
     */
    public final SizeGroupIndex stillSizes = new SizeGroupIndex();
    public AspectRatio aspectRatio = AspectRatio.STANDARD;
    /**
     * Set by setPreviewSize and applyAspectRatio. createSession picks its stream size from
     * allSizes through chooseOutputSize instead of reading this field.
     */
    public ImageSize previewSize;
    /**
     * 0 means flash off. takePicture, refocus and focusAt test for 0, and applyFlashMode maps each
     * value to AE and flash settings.
     */
    public int flashMode = 0;

    /**
     * One (camera id, is-front-facing) pair per device camera, filled once in the constructor.
     * switchCamera walks the list in this order.
     */
    public final ArrayList<Pair<String, Boolean>> cameraList = new ArrayList<>();
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the looper of the thread that builds the controller. It carries the recording time
     * limit posted by beginRecording, and stopRecording cancels that post.
     */
    public Handler mainHandler = new Handler();
    /**
     * A single zero-size rectangle with don't-care weight. refocus writes it back to clear a
     * region that focusAt set.
     */
    public MeteringRectangle[] defaultRegions = new MeteringRectangle[]{new MeteringRectangle(0, 0, 0, 0, MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
    /**
     * Current zoom factor. applyZoom clamps it to [minZoom, maxZoom], and reapplyZoom writes it
     * into each new session.
     */
    public float zoom = 1.0f;

    public CaptureMode captureMode = CaptureMode.NORMAL;

    /**
     * Auto/manual flag per control. Manual setters clear these flags, while the unlock methods and
     * focusAt set them. applyRequestParams and captureStill read them to build requests, and each
     * change reaches the sink through notifyModes.
     */
    public boolean autoFocus = true;
    public boolean autoIso = true;
    public boolean autoExposureTime = true;
    public boolean autoWhiteBalance = true;

    /**
     * True after focusAt has locked AE and AWB. applyRequestParams then keeps the AWB lock instead
     * of sending manual gains.
     */
    public boolean awbLocked = false;


    /**
     * Last lens focus distance reported by a capture result. focusAt's lock step and manual-focus
     * stills reuse it.
     */
    public float focusDistance;
    /**
     * Each capture result overwrites this value, so a manual still without an AE lock sends the
     * last exposure the sensor reported.
     */
    public long exposureTime = 1000000L; // In nanoseconds == 1ms.
    public int iso = 800;
    /**
     * Value given to setWhiteBalance. It is divided by 100 for WhiteBalanceGains.fromTemperature,
     * and updateFromResult sets it to -1 when a result carries no color gains.
     */
    public int whiteBalance = 0;

    /**
     * Filled by configureCamera. Exposure is kept in seconds, and the other ranges use the units
     * their setters accept. A (0, 0) range marks a control the camera does not report, and
     * applyRequestParams skips manual focus, ISO and exposure when the upper bound is 0.
     */
    public Range<Double> exposureTimeRange;
    public Range<Double> isoRange;
    public Range<Double> focusRange;
    public Range<Double> wbRange;
    /**
     * Set when createSession starts a session. Only closeSession, setPreviewSize and
     * onConfigureFailed clear it, so while a session is live every further createSession call
     * returns early.
     */
    public boolean sessionPending;

    /**
     * The repeating preview requests report to this callback, so its state machine sees every
     * frame. In state 0 it only forwards results to updateFromResult.
     */
    public AfAeStateCallback afCallback = new PrecaptureCallback(this);

    /**
     * SurfaceTexture output sizes. chooseVideoSize searches them and falls back to the first one.
     */
    public Size[] outputSizes;
    public Integer lensFacing;
    public boolean frontFacing;

    /**
     * Thread whose handler receives the device, session, capture and image-reader callbacks. start
     * creates it and close joins it.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public CameraCharacteristics characteristics;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * Shared preview request. createSession and beginRecording rebuild it from a template, and
     * every setter edits it in place before reissuing the repeating request.
     */
    public CaptureRequest.Builder requestBuilder;
    public ImageReader stillReader;
    public ImageReader previewReader;
    public Surface previewSurface;

    // Maps each lens facing to the opposite one.
    static {
        LENS_FACING_MAP.put(CameraCharacteristics.LENS_FACING_FRONT, CameraCharacteristics.LENS_FACING_BACK);
        LENS_FACING_MAP.put(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT);
    }

    public MediaRecorder recorder;
    public Uri outputUri;
    /**
     * NV21-ordered copy of the latest preview frame. It is reallocated when its length no longer
     * equals previewWidth*previewHeight*3/2.
     */
    public byte[] yuvBuffer;

    /**
     * Lists every camera with its facing. If the camera service is unavailable or no camera is
     * listed, the constructor returns before it registers the surface listener, so surface changes
     * then never trigger createSession.
     */
    public Camera2Controller(@NonNull CameraHost host, @NonNull CameraEventSink eventSink, @NonNull Context context) {
        super(host, eventSink);
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        if (cameraManager == null) {
            return;
        }

        // An exception part way through stops the listing, and the entries added so far stay in
        // the list.
        try {
            //为了统计摄像头数量
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                cameraList.add(new Pair<String, Boolean>(cameraId, lensFacing == CameraCharacteristics.LENS_FACING_FRONT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cameraList.size() == 0) {
            return;
        }

        host.addSurfaceChangeListener(new SurfaceChangeListener() {
            @Override
            public void onSurfaceDestroyed() {
            }

            // Forwards each surface resize, then tries a session. createSession returns at once
            // unless the device is open, the surface is ready, the still reader exists and no
            // session is pending.
            @Override
            public void onSurfaceChanged(final int width, final int height) {
                eventSink.onSurfaceSizeChanged(width, height);
                createSession();
            }
        });
    }

    //------------------------------------------------------
    // Lifecycle.
    //------------------------------------------------------
    @Override
    public boolean start(AspectRatio ratio) {
        // Order matters: the handler thread must exist before the readers and openCamera register
        // on it, and the characteristics must be loaded before configureCamera reads them. Returns
        // false only when the hardware level is -1. The device opens asynchronously, so a true
        // result does not mean the camera is open yet.
        this.aspectRatio = ratio;
        startBackgroundThread();
        if (loadCameraCharacteristics() == -1) return false;
        configureCamera();
        applyAspectRatio(aspectRatio);
        configureReaders();
        openCameraDevice();
        return true;
    }

    /**
     * Tears things down in order: session, device, readers, then the recorder. An active recording
     * is reported as stopped with its Uri. The background thread stops last, and quitSafely lets
     * its queued callbacks finish.
     */
    @Override
    public void close() {
        closeSession();
        if (isOpen()) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        }
        if (this.stillReader != null) {
            this.stillReader.close();
            this.stillReader = null;
        }
        if (this.previewReader != null) {
            this.previewReader.close();
            this.previewReader = null;
        }

        this.stopVideoRecorder();
        if (this.recording) {
            this.eventSink.onRecordingStopped(this.outputUri);
            this.recording = false;
        }
        stopBackgroundThread();
    }

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The device is stored before createSession, because createSession's isOpen check
            // would fail otherwise.
            Camera2Controller.this.cameraDevice = camera;
            eventSink.onCameraOpened();
            createSession();
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            eventSink.onCameraClosed();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // Clearing the reference makes isOpen false, so createSession and onConfigured stop
            // touching this device, which is closed here since close() can no longer reach it.
            camera.close();
            Camera2Controller.this.cameraDevice = null;
        }

        // Same clean-up as onDisconnected. The error code is only logged.
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.e("Camera2", "onError: " + camera.getId() + " (" + error + ")");
            camera.close();
            Camera2Controller.this.cameraDevice = null;
        }
    };

    public final CameraCaptureSession.StateCallback sessionCallback =
            new CameraCaptureSession.StateCallback() {
                // Returns if the device closed while the session was being configured. The builder
                // here is fresh from a template, so applyRequestParams and reapplyZoom copy the
                // stored manual values, flash mode and crop region onto it before the repeating
                // request starts. sessionPending stays set.
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    if (!isOpen()) {
                        return;
                    }
                    Camera2Controller.this.captureSession = session;
                    try {
                        applyRequestParams();
                        reapplyZoom();
                        Camera2Controller.this.captureSession.setRepeatingRequest(
                                Camera2Controller.this.requestBuilder.build(),
                                Camera2Controller.this.afCallback,
                                Camera2Controller.this.backgroundHandler);
                    } catch (Exception e) {
                        Log.e(
                                "Camera2",
                                "Failed to start camera preview because it couldn't access camera",
                                e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    Log.e("Camera2", "Failed to configure capture session.");
                    // No session is stored, so closeSession would not clear the flag.
                    Camera2Controller.this.sessionPending = false;
                }

                // Clears the field only when it holds this session, since a newer session may
                // already be stored there.
                @Override
                public void onClosed(@NonNull CameraCaptureSession session) {
                    if (Camera2Controller.this.captureSession != null
                            && Camera2Controller.this.captureSession.equals(session)) {
                        Camera2Controller.this.captureSession = null;
                    }
                }
            };

    /**
     * quitSafely lets already queued messages run, and join waits for the thread to end. If join
     * is interrupted, both the thread and handler fields stay set.
     */
    public final void stopBackgroundThread() {
        if (this.backgroundThread == null) return;
        this.backgroundThread.quitSafely();
        try {
            this.backgroundThread.join();
            this.backgroundThread = null;
            this.backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new thread, and start calls it without stopping any earlier one. close
     * must therefore run between two starts, as it does in restartCamera.
     */
    public final void startBackgroundThread() {
        this.backgroundThread = new HandlerThread("CameraBackground");
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
    }

    /**
     * Results arrive on stateCallback on the background thread. Any exception thrown here, such as
     * a SecurityException when permission is lacking, is rethrown as a RuntimeException naming the
     * id.
     */
    public final void openCameraDevice() {
        try {
            this.cameraManager.openCamera(this.cameraId, this.stateCallback, backgroundHandler);
        } catch (Exception e) {
            throw new RuntimeException("Failed to open camera: " + cameraId, e);
        }
    }

    /**
     * Reads the id saved in CameraConfig, so a choice made by switchCamera takes effect here.
     * Records in static fields whether 4K and 1080p time-lapse profiles exist. Returns the
     * hardware level, and any exception is rethrown as a RuntimeException.
     */
    public final int loadCameraCharacteristics() {
        try {
            this.cameraId = CameraConfig.cameraId;
            this.characteristics = this.cameraManager.getCameraCharacteristics(this.cameraId);
            Integer hardwareLevel = this.characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            this.lensFacing = this.characteristics.get(CameraCharacteristics.LENS_FACING);
            this.frontFacing = this.lensFacing == CameraCharacteristics.LENS_FACING_FRONT;
            BaseCameraController.hasTimeLapse4kProfile = CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_2160P);
            BaseCameraController.hasTimeLapse1080pProfile = CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_1080P);
            return hardwareLevel;
        } catch (Exception e) {
            throw new RuntimeException("Failed to get a list of camera devices", e);
        }
    }

    /**
     * Derives the manual ranges and size tables from the characteristics. If the stream map has no
     * SurfaceTexture sizes, it saves "0" as the camera id and returns, leaving allSizes empty.
     */
    public final void configureCamera() {
        this.has4kProfile = CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_2160P);
        int[] videoStabilizationModes = this.characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        this.maxZoom = this.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Stabilization counts as available when more than one mode is reported.
        if (videoStabilizationModes != null) {
            this.hasVideoStabilization = videoStabilizationModes.length > 1;
        }
        // Half zoom is allowed only on camera "0" and only when DeviceUtils reports support.
        // applyZoom clamps to this minimum.
        if (("0".equals(this.cameraId))
                && DeviceUtils.supportsHalfZoom()) {
            this.minZoom = 0.5f;
        } else {
            this.minZoom = 1.0f;
        }
        //设置对焦的范围
        Float minFocus = this.characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // No minimum focus distance, or one of 0.05 or less, gives a (0, 0) range, which turns
        // manual focus off. Otherwise the range runs from 0.05 to that distance, so 10.0 gives
        // [0.05, 10.0].
        if (minFocus == null || minFocus <= 0.05F) {
            this.focusRange = new Range(0.0, 0.0);
        } else {
            this.focusRange = new Range(0.05D, minFocus.doubleValue());
        }
        //设置曝光的范围
        Range<Long> exposureTime = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        if (exposureTime != null) {
            // Converted to seconds, with the lower bound doubled and the upper bound capped at one
            // second. For example, a sensor range of [10000 ns, 2000000000 ns] becomes [0.00002 s,
            // 1.0 s]. setExposureTime multiplies by 1e9 again to check nanosecond values.
            if (exposureTime.getUpper() > 1000000000L) {
                this.exposureTimeRange = new Range(exposureTime.getLower() * 2L / 1000000000.0D, 1.0D);
            } else {
                this.exposureTimeRange = new Range(exposureTime.getLower() * 2L / 1000000000.0D, exposureTime.getUpper() / 1.0E9D);
            }
        } else {
            this.exposureTimeRange = new Range(0.0D, 0.0D);
        }
        //设置白平衡范围
        if (supportsAwbLock()) {
            this.wbRange = new Range(1000.0D, 10000.0D);
        } else {
            this.wbRange = new Range(0.0D, 0.0D);
        }
        //设置ISO范围
        Range<Integer> sensitivity = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (sensitivity != null) {
            this.isoRange = new Range(sensitivity.getLower().doubleValue(), sensitivity.getUpper().doubleValue());
        } else {
            this.isoRange = new Range(0.0D, 0.0D);
        }
        // Sent before the size tables are built, so the sink gets the ranges even when the code
        // below throws or returns early.
        this.eventSink.onRangesUpdated(exposureTimeRange, isoRange, focusRange, wbRange);

        StreamConfigurationMap map =
                this.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map == null) {
            throw new IllegalStateException("Failed to get configuration map: " + this.cameraId);
        }
        // Both tables are cleared so that a restart on another camera does not keep the previous
        // camera's sizes.
        this.allSizes.clear();
        this.outputSizes = map.getOutputSizes(SurfaceTexture.class);
        if (this.outputSizes == null) {
            CameraConfig.setCameraId(context, "0");
            return;
        }

        for (Size size : this.outputSizes) {
            int width = size.getWidth();
            int height = size.getHeight();
            // Only sizes at most 2500 wide and 1080 tall are offered for preview. For example,
            // 1920x1080 is kept and 2560x1440 is dropped.
            if (width <= 2500 && height <= 1080) {
                this.allSizes.addSize(new ImageSize(width, height));
            }
        }
        this.stillSizes.clear();
        addStillSizes(this.stillSizes, map);
        // Removes every ratio that has no JPEG size, so each ratio offered for preview can also be
        // shot as a still.
        for (Iterator<AspectRatio> it = this.allSizes.getRatios().iterator();
             it.hasNext(); ) {
            AspectRatio ratio = it.next();
            if (!this.stillSizes.getRatios().contains(ratio)) {
                it.remove();
            }
        }
        // Falls back to the first remaining ratio when the current one was removed.
        if (!this.allSizes.getRatios().contains(this.aspectRatio)) {
            this.aspectRatio = (AspectRatio) this.allSizes.getRatios().iterator().next();
        }
    }

    /**
     * Sizes wider than 4000 are added only when pictureQuality is 5. For example, 4032x3024 is
     * skipped at other qualities, while 4000x3000 is always kept.
     */
    public void addStillSizes(SizeGroupIndex sizes, StreamConfigurationMap map) {
        for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
            if (size.getWidth() <= 4000 || CameraConfig.pictureQuality == 5) {
                this.stillSizes.addSize(new ImageSize(size.getWidth(), size.getHeight()));
            }
        }
    }

    /**
     * Ignores null. Otherwise it stops and closes the live session and clears sessionPending so
     * the final createSession can run, then rebuilds the readers before that call.
     */
    @Override
    public void setPreviewSize(ImageSize size) {
        if (size == null) {
            return;
        }

        if (this.captureSession != null) {
            try {
                this.captureSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.captureSession.close();
                this.captureSession = null;
                this.sessionPending = false;
            }
        }

        if (this.stillReader != null) {
            this.stillReader.close();
        }

        this.previewSize = size;
        this.configureReaders();
        this.createSession();
    }

    /**
     * Does nothing until stillSizes has an entry for the current ratio, and createSession stays
     * blocked while stillReader is still null.
     */
    public final void configureReaders() {
        if (this.stillSizes.isEmpty()
                || this.stillSizes.getSizesFor(this.aspectRatio) == null) {
            return;
        }

        if (this.stillReader != null) {
            this.stillReader.close();
        }
        // The still reader uses the last JPEG size in set order for the ratio and allows 2
        // acquired images, so two pictures can be held at once.
        ImageSize largest = (ImageSize) this.stillSizes.getSizesFor(this.aspectRatio).last();
        this.stillReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
        this.stillReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
        if (this.previewReader != null) {
            this.previewReader.close();
        }
        // The preview reader holds one YUV_420_888 image at previewWidth x previewHeight. The
        // listener closes each image so the next one can arrive.
        this.previewReader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.YUV_420_888, 1);
        this.previewReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();
                // NV21 length is a full-size Y plane plus half as many chroma bytes. For 480x270
                // that is 129600 + 64800 = 194400 bytes.
                int length = previewWidth * previewHeight * 3 / 2;
                // On reallocation, the static preview dimensions take the frame's actual size.
                if (yuvBuffer == null || yuvBuffer.length != length) {
                    previewWidth = image.getWidth();
                    previewHeight = image.getHeight();
                    yuvBuffer = new byte[length];
                }
                // yuvCopy decides whether a frame is copied, and the frame is released either way.
                if (yuvCopy) {
                    try {
                        // Copies the Y plane followed by interleaved V/U samples (NV21).
                        if (image.getPlanes().length == 3) {
                            ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
                            ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
                            ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
                            int ySize = previewWidth * previewHeight;
                            // With a pixel stride of 2 the chroma planes interleave samples, so
                            // one byte is skipped after each read to take every other sample. With
                            // a stride of 1, every byte is a sample.
                            int pixelStride = image.getPlanes()[1].getPixelStride();
                            yBuffer.get(yuvBuffer, 0, yBuffer.remaining());
                            // Writes ySize/2 chroma bytes after the Y data, with V at even offsets
                            // and U at odd ones, so offsets 0, 1 and 2 take V, U, V.
                            for (int i = 0; i < ySize / 2; i++) {
                                if (i % 2 == 0) {
                                    yuvBuffer[ySize + i] = vBuffer.get();
                                    if (pixelStride != 1) {
                                        if (vBuffer.hasRemaining()) {
                                            vBuffer.get();
                                        }
                                    }
                                } else {
                                    yuvBuffer[ySize + i] = uBuffer.get();
                                    if (pixelStride != 1) {
                                        if (uBuffer.hasRemaining()) {
                                            uBuffer.get();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.d("devlog", "异常:" + e.getMessage());
                    }
                }
                if (image != null) {
                    image.close();
                }
            }
        }, this.backgroundHandler);
    }

    /**
     * Sets sessionPending before any other work, so a second call that arrives before the session
     * is configured is ignored. The builder targets only the preview surface, but the session also
     * registers the still reader's surface so captureStill can use it.
     */
    public final void createSession() {
        if (!isOpen()
                || !this.host.isSurfaceReady()
                || this.stillReader == null
                || this.sessionPending) {
            return;
        }
        this.sessionPending = true;

        // The host view is resized to the chosen stream size before the surface is fetched.
        ImageSize size = this.chooseOutputSize();

        this.host.setPreviewSize(size.getWidth(), size.getHeight());

        Surface surface = getPreviewSurface();
        try {
            this.requestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            this.requestBuilder.addTarget(surface);
            this.cameraDevice.createCaptureSession(
                    Arrays.asList(surface, this.stillReader.getSurface())
                    , this.sessionCallback
                    , this.backgroundHandler);
        } catch (Exception e) {
            throw new RuntimeException("Failed to start camera session");
        }
    }

    public final Surface getPreviewSurface() {
        if (this.previewSurface != null) {
            return this.previewSurface;
        }
        return this.host.getDefaultSurface();
    }

    @Override
    public boolean isOpen() {
        return this.cameraDevice != null;
    }

    public final void closeSession() {
        // Lets the next createSession run, also when the device closed before a session was stored.
        this.sessionPending = false;
        if (this.captureSession == null) {
            return;
        }

        this.captureSession.close();
        this.captureSession = null;
    }

    @Override
    public Set<AspectRatio> getAvailableSizes() {
        return this.allSizes.getRatios();
    }

    @Override
    public ImageSize getViewSize() {
        return new ImageSize(this.host.getViewWidth(), this.host.getViewHeight());
    }

    @Override
    public ImageSize getPreviewSize() {
        return previewSize;
    }

    /**
     * Returns false and changes nothing for null, for the current ratio, or for a ratio that
     * allSizes lacks, including when allSizes is empty. Otherwise the preview size becomes the
     * last JPEG size for the ratio and the readers are rebuilt. The session is then closed and
     * recreated, and closeSession clears sessionPending so createSession proceeds.
     */
    @Override
    public boolean applyAspectRatio(AspectRatio ratio) {
        if (ratio != null && this.allSizes.isEmpty()) {
            return false;
        }

        if (ratio == null
                || ratio.equals(this.aspectRatio)
                || !(this.allSizes.getRatios().contains(ratio))) {
            return false;
        }
        this.aspectRatio = ratio;
        this.previewSize = (ImageSize) this.stillSizes.getSizesFor(ratio).last();
        this.configureReaders();
        this.closeSession();
        this.createSession();
        return true;
    }

    @Override
    public AspectRatio getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * Returns without change when the camera reports no compensation range or a [0, 0] one.
     * Failures while sending the request, including when no session exists, are ignored.
     */
    @Override
    public void setExposureCompensation(double compensation) {
        Range<Integer> range = this.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (range == null) {
            return;
        }
        int lower = range.getLower();
        int upper = range.getUpper();

        if (lower == 0 && upper == 0) {
            return;
        }
        float compensationSteps;
        if (compensation >= 0) {
            compensationSteps = (float) (lower * compensation);
        } else {
            compensationSteps = (float) (upper * -1 * compensation);
        }

        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, (int) compensationSteps);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
        } catch (Exception e) {

        }
    }

    @Override
    public List getCameraList() {
        return this.cameraList;
    }

    /**
     * Captures at once when the flash is off, the camera faces front, or focus, ISO or exposure is
     * manual. Otherwise lockFocus starts the AF/AE sequence, which ends in captureStill through
     * afCallback.
     */
    @Override
    public void takePicture() {
        if (this.flashMode == 0 || frontFacing || !(this.autoFocus && this.autoIso && this.autoExposureTime)) {
            captureStill();
        } else {
            lockFocus();
        }
    }

    /**
     * Returns when there is no session or all four controls are manual. Restores continuous AF, in
     * video mode while recording, and clears the AF regions. It clears the AE regions only with
     * auto exposure and the flash off. Finally it puts afCallback back to state 0 so no pending
     * precapture step runs.
     */
    @Override
    public void refocus() {
        if ((!this.autoFocus && !this.autoExposureTime && !this.autoIso && !this.autoWhiteBalance) || this.captureSession == null) {
            return;
        }
        this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        if (this.recording) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        } else {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }

        if (supportsAfRegions()) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, this.defaultRegions);
        }

        if (autoIso && autoExposureTime && this.flashMode == 0) {
            if (supportsAeRegions()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, this.defaultRegions);
            }
        }
        // focusAt leaves the START trigger in the builder. Setting IDLE stops the repeating
        // request from carrying that trigger on every frame.
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        try {
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.afCallback.setState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the first listed camera whose facing differs from the current one, and restartCamera
     * then reads that id through loadCameraCharacteristics. With no such camera the saved id stays
     * the same. The device restarts only when open, but the sink is always told.
     */
    @Override
    public void switchCamera() {
        for (Pair<String, Boolean> item : this.cameraList) {
            String cameraId = item.first;
            try {
                Integer lensFacing = this.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing == null || lensFacing.equals(this.lensFacing)) continue;
                CameraConfig.setCameraId(this.context, cameraId);
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.isOpen()) {
            this.restartCamera();
        }
        this.eventSink.onCameraSwitched();
    }

    @Override
    public void setOrientation(int orientation) {
        this.host.setDisplayOrientation(orientation);
    }

    /**
     * The field changes even without a builder or session, so applyRequestParams applies the mode
     * to the next session. If reissuing the request fails, the field goes back to the old mode.
     */
    @Override
    public void setFlashMode(int mode) {
        if (this.flashMode == mode) {
            return;
        }

        int oldMode = this.flashMode;
        this.flashMode = mode;

        if (this.requestBuilder == null) {
            return;
        }
        applyFlashMode();

        if (this.captureSession == null) {
            return;
        }
        try {
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
        } catch (Exception e) {
            this.flashMode = oldMode;
        }
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public boolean isFrontFacing() {
        return this.frontFacing;
    }

    /**
     * Upper bound of focusRange, which is 0 when manual focus is unsupported.
     */
    @Override
    public Float getMaxFocusDistance() {
        return this.focusRange.getUpper().floatValue();
    }

    @Override
    public float getFocusDistance() {
        return this.focusDistance;
    }

    /**
     * Rejects the value when no session exists or when it lies outside focusRange, so with a (0,
     * 0) range only 0 passes. On success AF is switched off and autoFocus is cleared.
     */
    @Override
    public boolean setFocusDistance(float val) {
        if (this.captureSession == null) {
            return false;
        }
        if (val > this.focusRange.getUpper()) {
            return false;
        }
        if (val < this.focusRange.getLower()) {
            return false;
        }

        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            this.requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, val);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoFocus = false;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }

    /**
     * Any failure, including having no session, is only printed and leaves autoFocus unchanged.
     */
    @Override
    public void resumeAutoFocus() {
        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoFocus = true;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored when the value is unchanged or no session exists. applyZoom clamps and stores the
     * value, and a failed request puts the previous factor back in the field.
     */
    @Override
    public void setZoom(float value) {
        if (value == this.zoom) {
            return;
        }
        if (this.captureSession == null) {
            return;
        }
        float previousZoom = this.zoom;
        this.applyZoom(value);
        try {
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            this.zoom = previousZoom;
        }
    }

    @Override
    public float getZoom() {
        return this.zoom;
    }

    @Override
    public float getMinZoom() {
        return this.minZoom;
    }

    @Override
    public CaptureMode getCaptureMode() {
        return this.captureMode;
    }

    /**
     * Changes are ignored while recording.
     */
    @Override
    public void setCaptureMode(CaptureMode mode) {
        if (captureMode != mode && !recording) {
            captureMode = mode;
        }
    }

    /**
     * Takes nanoseconds and checks them against exposureTimeRange scaled up from seconds, so
     * [0.00002 s, 1.0 s] accepts 20000 to 1000000000. Turning AE off hands both exposure time and
     * sensitivity to the request, though only autoExposureTime is cleared.
     */
    @Override
    public boolean setExposureTime(long val) {
        if (this.captureSession == null) {
            return false;
        }
        if (val > this.exposureTimeRange.getUpper() * 1.0E9D) {
            return false;
        }
        if (val < this.exposureTimeRange.getLower() * 1.0E9D) {
            return false;
        }
        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            this.requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, val);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoExposureTime = false;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * applyFlashMode rewrites CONTROL_AE_MODE, which undoes the OFF set by the manual setters. The
     * AE lock from focusAt is then released, and both ISO and exposure become auto.
     */
    @Override
    public void unlockExposure() {
        try {
            applyFlashMode();
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoIso = true;
            this.autoExposureTime = true;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same steps as unlockExposure.
     */
    @Override
    public void restoreExposure() {
        try {
            applyFlashMode();
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoIso = true;
            this.autoExposureTime = true;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects the value when no session exists or when it lies outside isoRange. Otherwise it
     * turns AE off, sets the sensitivity and clears autoIso.
     */
    @Override
    public boolean setIso(int val) {
        if (this.captureSession == null) {
            return false;
        }
        if (val > this.isoRange.getUpper()) {
            return false;
        }
        if (val < this.isoRange.getLower()) {
            return false;
        }
        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
            this.requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, val);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoIso = false;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Accepts values within wbRange. AWB is switched off and the gains come from the value divided
     * by 100 with integer division, so 5550 gives 55.
     */
    @Override
    public boolean setWhiteBalance(int val) {
        if (this.captureSession == null) {
            return false;
        }
        if (val > this.wbRange.getUpper()) {
            return false;
        }
        if (val < this.wbRange.getLower()) {
            return false;
        }
        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
            this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
            this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, WhiteBalanceGains.fromTemperature(val / 100));
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoWhiteBalance = false;
            this.whiteBalance = val;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Releases the AWB lock only where the camera supports it, then returns AWB and color
     * correction to automatic.
     */
    @Override
    public void unlockWhiteBalance() {
        try {
            if (supportsAwbLock()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
            }
            this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST);
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
            this.autoWhiteBalance = true;
            this.awbLocked = false;
            notifyModes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * x and y are fractions of the current crop region. A single CANCEL capture ends any running
     * AF scan, and the repeating request stops before the regions change. If lockAutoFocus is
     * false and any control is auto, it meters at the point and starts AF, leaving manual exposure
     * and AWB as they are. Otherwise it resets every control to auto, and the callback below locks
     * them once focus settles.
     */
    @Override
    public void focusAt(float x, float y, boolean lockAutoFocus) {
        if (this.captureSession == null) {
            return;
        }
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);

        try {
            this.captureSession.capture(this.requestBuilder.build(), null, this.backgroundHandler);
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
        try {
            this.captureSession.stopRepeating();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Rect cropRegion = this.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (cropRegion == null) {
            return;
        }

        // The metering square is centred on the touch point, its side is one fifth of the crop
        // width, and its left and top are clamped at 0. For example, a 4000x3000 crop at (0, 0)
        // touched at (0.5, 0.5) gives centre (2000, 1500), half side 400, and an 800x800 rect at
        // (1600, 1100).
        int centreX = (int) (cropRegion.left + cropRegion.width() * x);
        int centreY = (int) (cropRegion.top + cropRegion.height() * y);
        int halfWidth = cropRegion.width() / 10;
        int width = halfWidth * 2;
        int height = width;
        int left = Math.max(centreX - halfWidth, 0);
        int top = Math.max(centreY - halfWidth, 0);
        MeteringRectangle rect = new MeteringRectangle(left, top, width, height, MeteringRectangle.METERING_WEIGHT_MAX);
        if (!lockAutoFocus && (this.autoFocus || this.autoExposureTime || this.autoIso || this.autoWhiteBalance)) {
            if (supportsAfRegions()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{rect});
            }
            if (this.autoExposureTime && this.autoIso) {
                if (this.flashMode == 0 && supportsAeRegions()) {
                    this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{rect});
                }

                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            }

            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            this.autoFocus = true;
            notifyModes();
        } else {
            if (supportsAfRegions()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{rect});
            }
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);

            if (this.flashMode == 0 && supportsAeRegions()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{rect});
            }
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST);
            this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            if (supportsAwbLock()) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
            }
            this.awbLocked = false;
            this.autoFocus = true;
            this.autoIso = true;
            this.autoExposureTime = true;
            this.autoWhiteBalance = true;
            notifyModes();
        }
        // Compensation is reset to 0 for the new metering.
        this.requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0);
        try {
            // A one-off callback replaces afCallback for this repeating request. The precapture
            // state machine therefore sees no frames until another request restores afCallback.
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                public boolean waiting = true;
                public int frames;

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    updateFromResult(result);
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    // Acts once, either when AF reports a locked state or after more than 50
                    // frames, and clearing waiting stops any later runs.
                    if (waiting && ((state != null && (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == state || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == state)) || ++frames > 50)) {
                        waiting = false;
                        // Locks focus at the last reported distance, which updateFromResult
                        // refreshes each frame above. It also locks AE and AWB, marks every
                        // control manual, and makes afCallback the repeating callback again.
                        if (lockAutoFocus) {
                            //设置为AF_TRIGGER_IDLE
                            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                            //设置对焦的模式
                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                            //设置焦距
                            requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);
                            //自动曝光锁住
                            requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, true);
                            if (supportsAwbLock()) {
                                //自动白平衡锁住
                                requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                            }
                            awbLocked = true;
                            autoFocus = false;
                            autoIso = false;
                            autoExposureTime = false;
                            autoWhiteBalance = false;
                            try {
                                captureSession.setRepeatingRequest(requestBuilder.build(), afCallback, backgroundHandler);
                                afCallback.setState(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            notifyModes();
                        }
                    }
                }
            }, this.backgroundHandler);
        } catch (Exception e) {
            Log.e("Camera2", "setRepeatingRequest failed, " + e.getMessage());
        }
    }

    @Override
    public boolean startRecording(float maxDuration, boolean timeLapse) {
        return beginRecording(maxDuration, deviceOrientation, timeLapse);
    }

    /**
     * Always cancels the pending time-limit stop first. Without an output Uri only the sink is
     * told. Otherwise the recorder is stopped and released and the preview session is rebuilt,
     * because the recording session targeted the recorder surface.
     */
    @Override
    public void stopRecording() {
        mainHandler.removeCallbacksAndMessages(null);

        if (!this.recording) {
            return;
        }

        this.recording = false;

        if (this.outputUri == null) {
            this.eventSink.onRecordingStopped(null);
            return;
        }

        this.stopVideoRecorder();
        this.closeSession();
        this.createSession();

        this.eventSink.onRecordingStopped(this.outputUri);
        this.outputUri = null;
    }

    //通过ImageReader拍照得到的数据
    public final ImageReader.OnImageAvailableListener imageListener =
            new ImageReader.OnImageAvailableListener() {
                // Copies plane 0 of each image and passes the bytes to the sink only when the
                // format is JPEG. Exceptions are swallowed.
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image;
                    try {
                        image = reader.acquireNextImage();
                        try {
                            Image.Plane[] planes = image.getPlanes();
                            if (planes.length > 0) {
                                ByteBuffer buffer;
                                byte[] data;
                                buffer = planes[0].getBuffer();
                                data = new byte[buffer.remaining()];
                                buffer.get(data);
                                if (image.getFormat() == ImageFormat.JPEG) {
                                    eventSink.onPicture(data);
                                }
                                image.close();
                            }
                        } catch (Throwable throwable) {
                            if (image != null) {
                                try {
                                    image.close();
                                } catch (Throwable throwable1) {
                                    throwable.addSuppressed(throwable1);
                                }
                            }
                            throw throwable;
                        }
                        image.close();
                    } catch (Exception e) {
                    }
                }
            };

    /**
     * Builds a separate still request for the JPEG reader. It copies the AF mode, compensation and
     * crop region from requestBuilder, so auto focus, zoom and compensation match the preview.
     */
    public final void captureStill() {
        try {
            final CaptureRequest.Builder captureBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(this.stillReader.getSurface());

            // Manual focus uses the last reported distance.
            if (this.autoFocus) {
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, this.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
            } else {
                captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                captureBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);

            }

            if (this.autoWhiteBalance) {
                captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
                captureBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST);
            } else {
                // If focusAt locked AWB, the lock carries over to the still. Otherwise the manual
                // value is sent as color gains.
                Boolean awbLockValue = this.requestBuilder.get(CaptureRequest.CONTROL_AWB_LOCK);
                //点击聚焦后打开，不会走这里
                if (awbLockValue == null || !awbLockValue) {
                    captureBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                    captureBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
                    captureBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, WhiteBalanceGains.fromTemperature(this.whiteBalance / 100));
                } else {
                    captureBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                }
            }
            // Auto exposure takes the AE mode for the flash setting. Manual exposure either keeps
            // the AE lock or sends the last exposure time and ISO.
            if (autoIso && autoExposureTime) {
                switch (flashMode) {
                    case 0:
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        break;
                    case 1:
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        break;
                    case 2:
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        break;
                    case 3:
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        break;
                    case 4:
                        captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        break;
                    default:
                        break;
                }
            } else {
                Boolean aeLockValue = this.requestBuilder.get(CaptureRequest.CONTROL_AE_LOCK);
                if (aeLockValue == null || !aeLockValue) {
                    captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                    captureBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, this.exposureTime);
                    captureBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, this.iso);
                } else {
                    captureBuilder.set(CaptureRequest.CONTROL_AE_LOCK, true);
                }
            }
            // The JPEG rotation comes from deviceOrientation combined with the sensor orientation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, getJpegOrientation(deviceOrientation));
            captureBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, this.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
            //设置GPS参数
            Location location = LocationUtils.findBestLocation(this.context);
            //保存位置开关开启，则存储位置的经纬度
            if (location != null && CameraConfig.saveLocation) {
                captureBuilder.set(CaptureRequest.JPEG_GPS_LOCATION, location);
            }
            //变焦
            captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, this.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));

            // Preview repetition stops before the still capture, and the completion callback
            // restarts it with afCallback back at state 0.
            this.captureSession.stopRepeating();
            this.captureSession.capture(captureBuilder.build(), new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    //为了拍照后预览不改变，重新开机预览接口
                    try {
                        captureSession.setRepeatingRequest(requestBuilder.build(), afCallback, backgroundHandler);
                        afCallback.setState(0);
                    } catch (Exception e) {
                        Log.e("Camera2", "Failed to restart camera preview.", e);
                    }
                }
            }, this.backgroundHandler);
        } catch (Exception e) {
            Log.e("Camera2", "Cannot capture a still picture.", e);
        }
    }

    /**
     * Sends one repeating request with trigger IDLE, then a single capture with START while
     * afCallback is in state 1, so the next locked AF state moves the precapture sequence forward.
     */
    public final void lockFocus() {
        //设置为AF_TRIGGER_IDLE
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        try {
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(),
                    this.afCallback, this.backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            // Waiting for the focus lock.
            this.afCallback.setState(1);
            this.captureSession.capture(this.requestBuilder.build(), this.afCallback, this.backgroundHandler);
        } catch (Exception e) {
            Log.e("Camera2", "Failed to lock focus.", e);
        }
    }

    public final boolean supportsAwbLock() {
        Boolean awbLockAvailable = this.characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
        return awbLockAvailable != null ? awbLockAvailable : false;
    }

    /**
     * Returns false when already recording. A failure while setting up the recorder resets it and
     * reports an error, and a later failure restarts the camera. Otherwise a new TEMPLATE_RECORD
     * builder feeds both the preview and recorder surfaces in a new session, and onConfigured then
     * fills it through applyRequestParams.
     */
    public boolean beginRecording(float maxDuration, int deviceOrientation, boolean timeLapse) {
        if (this.recording) {
            return false;
        }

        int selectedQuality = CameraConfig.videoQuality();

        try {
            this.prepareRecorder(maxDuration, selectedQuality, deviceOrientation, timeLapse);
        } catch (Exception e) {
            // Back to idle, so the next try configures the recorder from the start.
            this.recorder.reset();
            this.eventSink.onError();
            return false;
        }

        try {
            this.recorder.prepare();
            // The preview session is closed, and sessionPending cleared, before the recording
            // session is created.
            this.closeSession();

            ImageSize size = this.chooseOutputSize();

            this.host.setPreviewSize(size.getWidth(), size.getHeight());

            Surface previewSurface = getPreviewSurface();
            Surface recorderSurface = this.recorder.getSurface();
            this.requestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            this.requestBuilder.addTarget(previewSurface);
            this.requestBuilder.addTarget(recorderSurface);
            // With stabilization enabled, video stabilization is switched on and optical
            // stabilization off.
            if (CameraConfig.videoStabilization) {
                this.requestBuilder.set(
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                this.requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
            }

            // Qualities 1, 3 and 5 ask AE for a fixed 60 fps.
            if (selectedQuality == 1 || selectedQuality == 3 || selectedQuality == 5) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range(60, 60));
            }
            this.cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface), this.sessionCallback, this.backgroundHandler);
            this.recorder.start();
            this.recording = true;
            // maxDuration is in minutes, so 1.5 schedules stopRecording after 1.5 * 60 * 1000 =
            // 90000 ms.
            if (maxDuration > 0) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopRecording();
                    }
                }, (int) (maxDuration * 60 * 1000));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            this.recording = false;
            this.restartCamera();
            this.eventSink.onError();
            Log.d("devlog", "异常了:" + e.getMessage());
            return false;
        }
    }

    /**
     * Runs a full close and start with the current ratio, which reloads the saved camera id.
     */
    public final void restartCamera() {
        close();
        start(aspectRatio);
    }

    /**
     * Adding 360 before the modulo keeps the result in 0..359 when the sum is negative. For
     * example, sensor 90 with a negated 270 gives (90 - 270 + 360) % 360 = 180. The same value is
     * the recorder's orientation hint.
     */
    public final int getJpegOrientation(int deviceOrientation) {
        int sensorOrientation = this.characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (!this.frontFacing) {
            deviceOrientation = -deviceOrientation;
        }
        return (sensorOrientation + deviceOrientation + 360) % 360;
    }

    /**
     * True when the camera accepts at least one AE region. focusAt and refocus check it before
     * they set regions.
     */
    public final boolean supportsAeRegions() {
        Integer maxRegions = this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        return maxRegions != null && maxRegions >= 1;
    }

    public final boolean supportsAfRegions() {
        Integer maxRegions = this.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        return maxRegions != null && maxRegions >= 1;
    }

    /**
     * stop can throw, for example when no data was recorded. The error goes to the sink, and the
     * recorder is always reset, released and set to null, so prepareRecorder creates a new one
     * next time.
     */
    public final void stopVideoRecorder() {
        if (this.recorder == null) {
            return;
        }
        try {
            this.recorder.stop();
        } catch (RuntimeException e) {
            this.eventSink.onError();
            e.printStackTrace();
        } finally {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }

    /**
     * Treats the view as landscape, with its larger side as the width. It returns the first size
     * for the current ratio, in set order, that covers both sides, or the last size if none does.
     * For example, a 1080x2340 view needs width 2340 and height 1080.
     */
    public final ImageSize chooseOutputSize() {
        int minWidth = this.host.getViewWidth();
        int minHeight = this.host.getViewHeight();
        if (minWidth < minHeight) {
            int tmp = minHeight;
            minHeight = minWidth;
            minWidth = tmp;
        }
        SortedSet<ImageSize> sortedSet = this.allSizes.getSizesFor(this.aspectRatio);
        for (ImageSize size : sortedSet) {
            if (size.getWidth() >= minWidth && size.getHeight() >= minHeight) {
                return size;
            }
        }
        return sortedSet.last();
    }

    public final void reapplyZoom() {
        applyZoom(this.zoom);
    }

    /**
     * Clamps the factor to [minZoom, maxZoom], stores it, and writes a centred crop of the active
     * array scaled by 1/zoom. For example, 4000x3000 at 2x gives deltas of 2000 and 1500 and the
     * rect (1000, 750, 3000, 2250). Returns with nothing changed when the array size is unknown or
     * maxZoom is 0.
     */
    public final void applyZoom(float zoom) {
        final Rect rect = this.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (rect == null || this.maxZoom == 0.0f) {
            return;
        }

        if (zoom > this.maxZoom) zoom = this.maxZoom;
        if (zoom < this.minZoom) zoom = this.minZoom;
        this.zoom = zoom;

        final float reciprocalZoom = 1.0f / zoom;
        final int cropWidthDelta = rect.width() - Math.round(rect.width() * reciprocalZoom);
        final int cropHeightDelta = rect.height() - Math.round(rect.height() * reciprocalZoom);
        Rect cropRegion = new Rect(cropWidthDelta / 2
                , cropHeightDelta / 2
                , rect.width() - cropWidthDelta / 2
                , rect.height() - cropHeightDelta / 2);
        this.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
    }

    /**
     * Copies exposure, ISO and focus into the fields when they are non-null. The sink receives the
     * raw, possibly null, values together with the stored white balance.
     */
    public final void updateFromResult(@NonNull TotalCaptureResult result) {
        final Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        final Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
        final Float focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
        final RggbChannelVector wb = result.get(CaptureResult.COLOR_CORRECTION_GAINS);
        if (wb == null) {
            this.whiteBalance = -1;
        }
        if (focusDistance != null) {
            this.focusDistance = focusDistance;
        }
        if (exposureTime != null) {
            this.exposureTime = exposureTime;
        }
        if (iso != null) {
            this.iso = iso;
        }
        this.eventSink.onCaptureResult(exposureTime, iso, focusDistance, this.whiteBalance);
    }

    public final void notifyModes() {
        eventSink.onAutoModesChanged(this.autoExposureTime, this.autoIso, this.autoFocus, this.autoWhiteBalance);
    }

    /**
     * Looks first for the exact width for the ratio at the requested height, so 16:9 at height
     * 1080 gives 1920x1080. Next it takes the first size no taller with the same ratio, compared
     * as floats, and otherwise outputSizes[0].
     */
    public final Size chooseVideoSize(int width, int height) {
        int desiredWidth = this.aspectRatio.getWidth() * height / this.aspectRatio.getHeight();

        int i;
        Size size;

        for (i = 0; i < this.outputSizes.length; ++i) {
            size = this.outputSizes[i];
            if (size.getHeight() == height
                    && size.getWidth() == desiredWidth) {
                return size;
            }
        }

        for (i = 0; i < this.outputSizes.length; ++i) {
            size = this.outputSizes[i];
            if (size.getHeight() <= height && (this.aspectRatio.getHeight() + 0.0F) / this.aspectRatio.getWidth() == (size.getHeight() + 0.0F) / size.getWidth()) {
                return size;
            }
        }

        return this.outputSizes[0];
    }

    /**
     * Rebuilds state on a fresh builder. AF is continuous-picture, or manual focus is clamped into
     * focusRange. AE follows the flash mode when ISO and exposure are both auto, and is otherwise
     * switched off with each manual value clamped. AWB is auto, locked, or set from manual gains.
     */
    public final void applyRequestParams() {
        if (this.autoFocus) {
            int[] afMode = this.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // No AF modes, or OFF as the only mode, is treated as a fixed-focus lens.
            if (afMode == null || afMode.length == 0 || (afMode.length == 1 && afMode[0] == CameraCharacteristics.CONTROL_AF_MODE_OFF)) {
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            } else {
                this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
        } else if (this.focusRange.getUpper() > 0.0) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            if (this.focusDistance < this.focusRange.getLower()) {
                this.requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusRange.getLower().floatValue());
            } else if (this.focusDistance > this.focusRange.getUpper()) {
                this.requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusRange.getUpper().floatValue());
            } else {
                this.requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, this.focusDistance);
            }
        }
        if (this.autoIso && this.autoExposureTime) {
            applyFlashMode();
        } else {
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);

            if (!this.autoIso && this.isoRange.getUpper() > 0.0) {
                if (this.iso < this.isoRange.getLower()) {
                    this.requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, this.isoRange.getLower().intValue());
                } else if (this.iso > this.isoRange.getUpper()) {
                    this.requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, this.isoRange.getUpper().intValue());
                } else {
                    this.requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, this.iso);
                }
            }
            if (!this.autoExposureTime && this.exposureTimeRange.getUpper() > 0.0) {
                // Clamps in nanoseconds, so a stored 5000 ns against a 0.00002 s lower bound
                // becomes 20000 ns.
                if (this.exposureTime < this.exposureTimeRange.getLower() * 1.0E9D) {
                    this.requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (this.exposureTimeRange.getLower() * 1.0E9D));
                    //如果曝光时间超过了 最大范围，则被限定在最大的上限
                } else if (this.exposureTime > this.exposureTimeRange.getUpper() * 1.0E9D) {
                    this.requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, (long) (this.exposureTimeRange.getUpper() * 1.0E9D));
                } else {
                    this.requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, this.exposureTime);
                }
            }
        }
        if (this.autoWhiteBalance) {
            this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_AUTO);
            this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_FAST);

        } else {
            if (this.awbLocked) {
                if (supportsAwbLock()) {
                    this.requestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                }
            } else {
                this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE_OFF);
                this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX);
                this.requestBuilder.set(CaptureRequest.COLOR_CORRECTION_GAINS, WhiteBalanceGains.fromTemperature(this.whiteBalance / 100));

            }
        }

    }

    // Flash modes: 0 off, 1 auto, 2 always on, 3 torch, 4 red-eye.
    public final void applyFlashMode() {
        switch (this.flashMode) {
            case 0:
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case 1:
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case 2:
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            // Torch lights the flash through FLASH_MODE while AE stays on. Every other case leaves
            // FLASH_MODE off and lets the AE mode fire the flash.
            case 3:
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            case 4:
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            // Unknown values leave the builder unchanged.
            default:
                break;
        }
    }

    /**
     * Returns at once when no device is open, leaving the recorder unconfigured. The sources are
     * set before applyProfile sets the format and encoders, and the output file comes after, as
     * MediaRecorder requires. Time-lapse skips the audio source and uses a capture rate instead.
     */
    public final void prepareRecorder(float maxDuration, int selectedQuality, int deviceOrientation, boolean timeLapse) {
        if (!isOpen()) return;

        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }

        this.recorder.setOrientationHint(getJpegOrientation(deviceOrientation));
        this.recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);

        if (!timeLapse) {
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }

        CamcorderProfile profile;
        // Time-lapse wants 720p for quality 0, 2160p for 4 and 1080p for any other, each falling
        // back to the HIGH time-lapse profile. Normal recording uses 720p for 0 and 1, 2160p for 4
        // and 5 when available and otherwise 1080p, and 1080p for any other quality.
        if (timeLapse) {
            if (selectedQuality == 0) {
                if (CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_720P)) {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_720P);
                } else {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);
                }
            } else if (selectedQuality == 4) {
                if (CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_2160P)) {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_2160P);
                } else {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);
                }
            } else {
                if (CamcorderProfile.hasProfile(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_1080P)) {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_1080P);
                } else {
                    profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_TIME_LAPSE_HIGH);
                }
            }
        } else if (selectedQuality == 0 || selectedQuality == 1) {
            profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_720P);
        } else if (selectedQuality == 4 || selectedQuality == 5) {
            if (this.has4kProfile) {
                profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_2160P);
            } else {
                profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_1080P);
            }
        } else {
            profile = CamcorderProfile.get(Integer.valueOf(this.cameraId), CamcorderProfile.QUALITY_1080P);
        }

        //存储位置的经纬度
        Location location = LocationUtils.findBestLocation(context);
        if (location != null && CameraConfig.saveLocation) {
            this.recorder.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }

        // The profile's frame size is replaced by a sensor output size that matches the current
        // ratio.
        Size size = this.chooseVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        profile.videoFrameWidth = size.getWidth();
        profile.videoFrameHeight = size.getHeight();

        this.applyProfile(profile, timeLapse);

        // The output Uri is kept for stopRecording and the sink.
        Pair<Uri, FileDescriptor> output = MediaStoreOutput.createOutput(context.getContentResolver());
        this.outputUri = output.first;
        this.recorder.setOutputFile(output.second);
        if (timeLapse) {
            // One frame per interval, so an interval of 2 gives a rate of 0.5.
            double captureRate = 1.0f / TimeLapseView.interval;
            this.recorder.setCaptureRate(captureRate);
        }

        // Reaching the duration or size limit, or any recorder error, ends recording through
        // stopRecording, the same path a user stop takes.
        this.recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder recorder, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    stopRecording();
                }
            }
        });
        this.recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder recorder, int what, int extra) {
                stopRecording();
            }
        });
    }

    /**
     * The format is set before frame rate, size, bit rate and encoder, as MediaRecorder requires.
     * Audio settings are skipped for time-lapse, which has no audio source.
     */
    public final void applyProfile(CamcorderProfile profile, boolean timeLapse) {
        this.recorder.setOutputFormat(profile.fileFormat);
        this.recorder.setVideoFrameRate(profile.videoFrameRate);
        this.recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        this.recorder.setVideoEncodingBitRate(profile.videoBitRate);
        this.recorder.setVideoEncoder(profile.videoCodec);
        if (!timeLapse) {
            this.recorder.setAudioEncodingBitRate(profile.audioBitRate);
            this.recorder.setAudioChannels(profile.audioChannels);
            this.recorder.setAudioSamplingRate(profile.audioSampleRate);
            this.recorder.setAudioEncoder(profile.audioCodec);
        }
    }

    /**
     * Runs the flash still sequence from capture results. process ignores states 0, 2 and 5, and
     * state 2 only lasts until runPrecapture moves it on.
     */
    public abstract class AfAeStateCallback extends CameraCaptureSession.CaptureCallback {
        public int state;
        /**
         * Set when AE enters state 4 and used for the 2000 ms timeout.
         */
        public long precaptureStartTime;

        // States: 1 locking focus, 2 precapture requested, 3 waiting for precapture, 4 waiting for AE, 5 ready.
        public final void process(CaptureResult result) {
            switch (this.state) {
                // Once AF locks, a converged or unreported AE state goes straight to capture, and
                // any other AE state runs precapture first.
                case 1: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            setState(2);
                            runPrecapture();
                        } else {
                            setState(5);
                            onReadyToCapture();
                        }
                    }
                    break;
                }
                // Waits until AE reports precapture, flash required or converged, or reports no
                // state, then starts the timer.
                case 3: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null
                            || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                            || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        setState(4);
                        this.precaptureStartTime = System.currentTimeMillis();
                    }
                    break;
                }
                case 4: {
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        setState(5);
                        onReadyToCapture();
                    } else if (System.currentTimeMillis() - this.precaptureStartTime >= 2000L) {
                        setState(5);
                        onReadyToCapture();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Completed results also feed updateFromResult so the manual values track the sensor,
         * while partial results only drive the state machine.
         */
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            process(result);
            updateFromResult(result);
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult result) {
            process(result);
        }

        public abstract void runPrecapture();

        public abstract void onReadyToCapture();
    }

}
