package app.anim;

/**
 * 动画控制器
 */
public interface AnimationController {

    // 开始动画，可指定时长 duration
    void start(long duration);

    // 取消动画
    void cancel();

    // 设置动画回调
    void setCallback(AnimationCallback callback);
}
