// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler (ultra-pull-to-refresh): "content is at its top" check.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0
                        || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }

    /** True when the content cannot scroll further up, so a pull-down may start. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
