// Stand-in for in.srain.cube.views.ptr.PtrHandler (ultra-pull-to-refresh): the pull-down callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether the content may be pulled down now (usually: the content is scrolled to its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Called when the header was pulled past the threshold and released. */
    void onRefreshBegin(PtrFrameLayout frame);
}
