/*
 * Five capture modes, whose declaration order fixes each mode's ordinal.
 */
package app.ratio;

/**
 * What the shutter does, in the order of the mode wheel.
 */
public enum CaptureMode {
    NORMAL, VIDEO, TIME_LAPSE, HITCHCOCK, PANORAMA
}
