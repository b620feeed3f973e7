/*
 * Static device checks grouped in an abstract class with no instance members.
 */
package photo;

public abstract class DeviceUtils {

    /**
     * Whether camera "0" can zoom out to 0.5x. Zoom is applied as a crop of the active array,
     * which can't go below 1x, so no device qualifies.
     */
    public static boolean supportsHalfZoom() {
        return false;
    }
}
