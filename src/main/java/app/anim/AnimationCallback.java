/*
 * Three hooks an animation calls: when it starts, for each progress fraction, and when it ends.
 */
package app.anim;

/**
 * 动画回调
 */
public interface AnimationCallback {
    void onStart();

    void onUpdate(float fraction);

    void onEnd();
}
