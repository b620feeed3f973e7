/*
 * Supplies the two actions of the AF/AE state machine. After focus locks with AE not converged, it
 * fires a precapture trigger through the owner's session, and on reaching the ready state it takes
 * the still.
 */
package com.branerex.panocamera.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

import androidx.annotation.NonNull;

public class PrecaptureCallback extends Camera2Controller.AfAeStateCallback {

    public final Camera2Controller owner;

    public PrecaptureCallback(Camera2Controller owner) {
        // owner.super() binds the inner superclass to this controller.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void runPrecapture() {
        this.owner.requestBuilder.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        // State 3 is set before the capture, and the trigger is reset to IDLE afterwards so later
        // requests do not fire it again.
        setState(3);
        try {
            this.owner.captureSession.capture(this.owner.requestBuilder.build(), this
                            ,
                    this.owner.backgroundHandler);
            this.owner.requestBuilder.set(
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

        } catch (Exception e) {
            Log.e("Camera2", "Failed to run preCapture sequence.", e);

        }
    }

    @Override
    public void onReadyToCapture() {
        this.owner.captureStill();
    }

    @Override
    public void onCaptureCompleted(
            @NonNull CameraCaptureSession session,
            @NonNull CaptureRequest request,
            @NonNull TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
    }
}
