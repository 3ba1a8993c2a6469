// Stand-in for in.srain.cube.views.ptr.PtrHandler2 (the load-more fork of ultra-pull-to-refresh): adds the pull-up callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether the content may be pulled up now (usually: the content is scrolled to its end). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** Called when the footer was pulled past the threshold and released. */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
