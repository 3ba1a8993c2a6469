// Stand-in for in.srain.cube.views.ptr.PtrClassicFrameLayout (ultra-pull-to-refresh, load-more fork): the frame the layouts name.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** true: a sideways drag goes to the children (horizontal scrollers) instead of starting a pull. */
    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        disableWhenHorizontalMove(canHorizontalScroll);
    }
}
