/*
 * Holds a badge's size and four margins, in dp, and turns them into FrameLayout params in pixels.
 * Values are set through the public fields or setParams. createLayoutParams reads them through the
 * getters, and BadgeView uses this class both to build params and to update only the margins.
 */
package badge;

import util.DensityUtils;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class FloatWindowBadgeParams {
    /**
     * All six values are in dp units. They become pixels only when createLayoutParams or
     * BadgeView.setBadgeLayoutParams converts them.
     */
    public int width;
    public int height;
    public int rightMargin;
    public int leftMargin;
    public int topMargin;
    public int bottomMargin;

    public FloatWindowBadgeParams() {}

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Note the argument order: the right margin comes before the left, and top comes before
     * bottom.
     */
    public void setParams(int width, int height, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public String toString() {
        // Debug text listing all six values in field order.
        return "FloatWindowBadgeParams["
                + "width=" + width
                + ",height=" + height
                + ",rightMargin=" + rightMargin
                + ",leftMargin=" + leftMargin
                + ",topMargin=" + topMargin
                + ",bottomMargin=" + bottomMargin;
    }

    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // Gravity is fixed at top-right, so this is where the badge goes by default inside its
        // FrameLayout. Every size and margin goes through the same dp-to-pixel conversion with the
        // given context.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(context, this.getWidth()),
                DensityUtils.dp2px(context, this.getHeight()),
                Gravity.TOP | Gravity.RIGHT);
        lp.rightMargin = DensityUtils.dp2px(context, this.getRightMargin());
        lp.leftMargin = DensityUtils.dp2px(context, this.getLeftMargin());
        lp.topMargin = DensityUtils.dp2px(context, this.getTopMargin());
        lp.bottomMargin = DensityUtils.dp2px(context, this.getBottomMargin());
        return lp;
    }
}
