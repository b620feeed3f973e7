// Stand-in for the spinner wheel library's WheelHorizontalView: an AbstractWheel whose items sit
// side by side and which is dragged left and right.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected int getItemDimension() {
        return getWidth() / visibleItems;
    }

    @Override
    protected float getMotionPosition(MotionEvent event) {
        return event.getX();
    }
}
