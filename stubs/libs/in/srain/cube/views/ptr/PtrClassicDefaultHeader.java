// Stand-in for in.srain.cube.views.ptr.PtrClassicDefaultHeader (ultra-pull-to-refresh): the pull-down header, built in code.
package in.srain.cube.views.ptr;

import android.content.Context;

/**
 * Shows no rotating arrow, unlike the library's header.
 */
public class PtrClassicDefaultHeader extends PtrClassicIndicator {

    public PtrClassicDefaultHeader(Context context) {
        super(context);
    }

    @Override
    String pullText() {
        return "下拉刷新";
    }

    @Override
    String releaseText() {
        return "释放立即刷新";
    }

    @Override
    String loadingText() {
        return "正在刷新...";
    }

    @Override
    String completeText() {
        return "刷新完成";
    }
}
