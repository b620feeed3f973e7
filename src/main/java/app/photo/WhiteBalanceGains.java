/*
 * Estimates the RGB colour of black-body light at a temperature, clamps each channel to 1..255,
 * and turns the result into RGGB gains. The gains scale red and blue to match green and leave both
 * greens at 1.
 */
package app.photo;

import android.hardware.camera2.params.RggbChannelVector;

/**
 * Colour correction gains for a white balance temperature.
 */
public abstract class WhiteBalanceGains {

    /**
     * @param temperature colour temperature in hundreds of kelvin (55 is 5500 K)
     */
    public static RggbChannelVector fromTemperature(int temperature) {
        // Tanner Helland's black-body approximation of the light's colour, in 0..255.
        float red;
        float green;
        float blue;
        // At exactly 66 both tests take the bright side, so red and blue are both 255.
        if (temperature <= 66) {
            red = 255;
            green = (float) (99.4708025861 * Math.log(temperature) - 161.1195681661);
        } else {
            red = (float) (329.698727446 * Math.pow(temperature - 60, -0.1332047592));
            green = (float) (288.1221695283 * Math.pow(temperature - 60, -0.0755148492));
        }
        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 19) {
            blue = 0;
        } else {
            // For 55: green is 99.47·ln55 − 161.12 ≈ 237.5 and blue is 138.52·ln45 − 305.04 ≈
            // 222.3. The gains come out at about 0.93 for red and 1.07 for blue.
            blue = (float) (138.5177312231 * Math.log(temperature - 10) - 305.0447927307);
        }
        red = clamp(red);
        green = clamp(green);
        blue = clamp(blue);
        // Gains undo the light's colour, relative to green.
        return new RggbChannelVector(green / red, 1f, 1f, green / blue);
    }

    /**
     * The lower bound of 1 keeps the gain divisions away from zero. At 19 or below, blue is 0 and
     * becomes 1, so the blue gain equals green.
     */
    public static float clamp(float value) {
        return Math.max(1f, Math.min(255f, value));
    }
}
