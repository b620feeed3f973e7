/*
 * A camera controller reports to this interface. It covers open, close and switch events, the
 * surface size, the ranges and current values for the manual controls, the auto-mode flags, a
 * picture's bytes, a finished recording's Uri, and errors.
 */
package callback;

import android.net.Uri;
import android.util.Range;

/**
 * Receives what the camera controller reports.
 */
public interface CameraEventSink {
    void onCameraOpened();

    void onCameraClosed();

    void onCameraSwitched();

    void onSurfaceSizeChanged(int width, int height);

    void onRangesUpdated(Range<Double> exposureTime, Range<Double> iso, Range<Double> focus, Range<Double> whiteBalance);

    void onCaptureResult(Long exposureTime, Integer iso, Float focusDistance, int whiteBalance);

    void onAutoModesChanged(boolean autoExposureTime, boolean autoIso, boolean autoFocus, boolean autoWhiteBalance);

    void onPicture(byte[] data);

    void onRecordingStopped(Uri uri);

    void onError();
}
