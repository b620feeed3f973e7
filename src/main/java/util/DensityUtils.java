/*
 * Converts dp to pixels, rounding: 3 dp at density 2.75 gives 8.25, so 8.
 */
package util;

import android.content.Context;

public abstract class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
