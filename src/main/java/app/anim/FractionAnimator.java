/*
 * Drives a ValueAnimator from 0 to 1 through the given interpolator and passes its start, end and
 * per-frame progress to one replaceable AnimationCallback. The instance registers itself as both
 * listener and update listener, so start, cancel and every frame all end up in the callback
 * methods below. A no-op callback is installed up front, so these calls never need a null check.
 */
package app.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

/**
 * 百分比动画控制类，在 0.0 到 1.0 之间过渡，并把进度交给回调。
 */
public class FractionAnimator
        implements AnimationController,
        Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    // 默认空回调对象
    public AnimationCallback callback = new AnimationCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(float fraction) {
        }

        @Override
        public void onEnd() {
        }
    };

    // 构造
    public FractionAnimator(Interpolator interpolator) {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    // 开始动画，时长为负数时使用默认 150 毫秒
    @Override
    public void start(long duration) {
        // Zero is accepted as a real duration; only negative values, e.g. -1, fall back to 150 ms.
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(150);
        }
        animator.start();
    }

    // 取消动画
    @Override
    public void cancel() {
        animator.cancel();
    }

    // 设置动画过程回调
    @Override
    public void setCallback(AnimationCallback callback) {
        // A null argument is ignored, leaving the previous or no-op callback in place.
        if (callback != null) this.callback = callback; // 回调
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        callback.onStart();
    }

    // 动画结束
    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        callback.onEnd();
    }

    // 动画取消
    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        // Cancellation is reported to the callback as an end, so callers see no separate cancel
        // event.
        callback.onEnd();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }

    // 值更新
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        //动画过程中不断计算
        callback.onUpdate(animation.getAnimatedFraction());
    }
}
