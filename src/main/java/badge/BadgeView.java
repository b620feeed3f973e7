/*
 * Turns a TextView into a badge drawn over another view. setup gives it FrameLayout params built
 * from FloatWindowBadgeParams (only when its current params are not of that type), a background
 * found by name, centred text and an empty label. setTargetView then wraps the target in a new
 * FrameLayout and adds the badge above it. The gravity and margin methods cast the current params
 * to FrameLayout.LayoutParams, so they expect setup or a FrameLayout parent to have supplied that
 * type.
 */
package badge;

import util.DensityUtils;
import util.ResourceUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 小红点徽章
 */
public class BadgeView extends TextView
{
    public BadgeView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    /**
     * 小红点的摆放位置。
     *
     * @return 小红点摆放在FrameLayout中的位置
     */
    public int getBadgeGravity() {
        // The cast assumes params of FrameLayout type, as set by setup or by being added to a
        // FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
        return lp.gravity;
    }

    /**
     * 设置小红点显示的文本。
     *
     * @param count 显示的文本
     */
    public void setBadgeCount(String count) {
        this.setText(count);
    }

    /**
     * 设置小红点摆放位置，小红点默认摆放在右上角。
     *
     * @param gravity 小红点摆放在FrameLayout中的位置
     */
    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
        lp.gravity = gravity;
        // Setting the params again makes the view lay out anew, so the new gravity takes effect.
        this.setLayoutParams(lp);
    }

    /**
     * 设置小红点布局属性
     *
     * @param params 浮窗徽章参数
     */
    public void setBadgeLayoutParams(FloatWindowBadgeParams params) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
        // With no params yet, or no source values, this returns and changes nothing.
        if (lp == null || params == null) {
            return;
        }

        // Margins arrive in dp and are converted to pixels; width, height and gravity are left as
        // they are.
        lp.rightMargin = DensityUtils.dp2px(getContext(), params.getRightMargin());
        lp.leftMargin = DensityUtils.dp2px(getContext(), params.getLeftMargin());
        lp.topMargin = DensityUtils.dp2px(getContext(), params.getTopMargin());
        lp.bottomMargin = DensityUtils.dp2px(getContext(), params.getBottomMargin());
        this.setLayoutParams(lp);
    }

    /**
     * 将小红点挂到目标View上：用FrameLayout包住目标View，并把小红点加在其上层。
     *
     * @param target 目标View
     */
    public void setTargetView(View target) {
        // The badge leaves any earlier parent first, since a view may be added to only one parent.
        // With a null target it simply ends up detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this); // 移除旧位置
        }
        if (target == null) {
            return;
        }

        // A target with no ViewGroup parent is not wrapped, and the badge stays detached.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();

            // The slot index is kept so that the container takes the target's place and sibling
            // order is kept.
            int index = parent.indexOfChild(target);
            parent.removeView(target);

            FrameLayout container = new FrameLayout(getContext());

            // The container reuses the target's params so that it takes the same size and place in
            // the parent.
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            container.setLayoutParams(layoutParams);

            // Inside the container the target fills all the space.
            target.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            parent.addView(container, index, layoutParams);
            container.addView(target);
            // Added after the target, so the badge is drawn on top of it.
            container.addView(this);

        }
    }

    /**
     * 初始化小红点的布局、背景和文本
     *
     * @param badgeParams 浮窗徽章参数
     */
    public void setup(FloatWindowBadgeParams badgeParams) {
        // Existing FrameLayout params are kept, and a null argument leaves the params as they are.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)
                && badgeParams != null) {
            setLayoutParams(badgeParams.createLayoutParams(getContext()));
        }

        setBackgroundResource(ResourceUtils.getDrawableId("c_buoycircle_red_dot"));

        // Centres the label text inside the badge background.
        setGravity(Gravity.CENTER);

        // 清空小红点显示的文本
        setBadgeCount("");

    }
}
