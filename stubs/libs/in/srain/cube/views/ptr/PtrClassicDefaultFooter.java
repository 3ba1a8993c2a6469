// Stand-in for in.srain.cube.views.ptr.PtrClassicDefaultFooter (the load-more fork of ultra-pull-to-refresh): the pull-up footer, built in code.
package in.srain.cube.views.ptr;

import android.content.Context;

public class PtrClassicDefaultFooter extends PtrClassicIndicator {

    public PtrClassicDefaultFooter(Context context) {
        super(context);
    }

    @Override
    String pullText() {
        return "上拉加载更多";
    }

    @Override
    String releaseText() {
        return "释放立即加载";
    }

    @Override
    String loadingText() {
        return "正在加载...";
    }

    @Override
    String completeText() {
        return "加载完成";
    }
}
