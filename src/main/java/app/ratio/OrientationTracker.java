/*
 * Reports screen rotation in degrees to a subclass. start reports the display's current rotation
 * at once and enables a sensor listener, which re-reads the display rotation on each sensor event
 * and reports only when it differs from the last one it saw. stop disables the listener and drops
 * the display.
 */
package app.ratio;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * 屏幕旋转追踪
 */
public abstract class OrientationTracker {
    /**
     * Maps Surface rotation constants to degrees; SparseIntArray returns 0 for any other key.
     */
    public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

    static {
        ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
        ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
        ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
        ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
    }

    // 当前追踪的屏幕
    public Display display;

    public final OrientationEventListener orientationListener;

    public int orientation = 0;

    public OrientationTracker(Context context) {
        orientationListener = new OrientationEventListener(context) {
            // Starts at -1, so the first sensor event after construction always reports, even when
            // start already reported the same rotation; stop does not reset it.
            public int lastRotation = -1;

            @Override
            public void onOrientationChanged(int angle) {
                // 方向未知或未开始追踪时忽略
                if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) return;
                // Events arriving after stop find display null and are dropped.
                if (display == null) return;
                int rotation = display.getRotation();
                // 方向变化
                if (lastRotation != rotation) {
                    lastRotation = rotation;
                    // 方向改变
                    updateOrientation(ROTATION_DEGREES.get(rotation));
                }
            }
        };
    }

    // 启动方向监视
    public void start(Display display) {
        // 获取当前屏幕和方向
        this.display = display;
        // 启动方向传感器
        orientationListener.enable();
        // 获取当前方向值
        updateOrientation(ROTATION_DEGREES.get(display.getRotation()));
    }

    // 停止方向监视
    public void stop() {
        orientationListener.disable();
        display = null;
    }

    // 方向变化回调定义
    public abstract void onOrientationChanged(int orientation);

    // 处理方向变化
    public final void updateOrientation(int newOrientation) {
        // 存储当前方向
        orientation = newOrientation;
        // 回调方向改变
        onOrientationChanged(newOrientation);
    }
}
