/*
 * Callbacks for a surface's new size and for its destruction.
 */
package listener;

public interface SurfaceChangeListener {
    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();
}
