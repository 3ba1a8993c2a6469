/*
 * Builds a base fragment that inflates the subclass layout, hands that view to initViewAndData,
 * and offers lookups scoped to it. It tracks pager visibility through both setUserVisibleHint and
 * onViewCreated, so the first-visible hook runs once per creation, and the visible hook runs on
 * that show and on every later one. As in the activity base, initNetworkRequest fills the network
 * fields on demand. A chosen view is hidden while the soft keyboard is open, using a listener
 * added in onResume and removed in onPause.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.KeyboardUtils;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

public abstract class JytBaseFragment extends Fragment {

    private static final String TAG = JytBaseFragment.class.getSimpleName();

    protected View createView;
    protected Context mContext;
    protected Activity mActivity;

    // 網絡
    protected String url;
    protected GroupKpiProvider mGroupKpiProvider;
    protected CustomProgressDialogManager mCustomProgressDialogManager;
    private boolean visibleInViewPager;
    private boolean firstInitInViewPager = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are set once on attach, so helpers that use mContext, such as initNetworkRequest,
        // need the fragment attached first.
        mContext = getContext();
        mActivity = getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initViewAndData(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of 0 returns a null view, skips initViewAndData, and makes both lookup
        // helpers return null.
        if (getLayoutId() != 0) {
            createView = inflater.inflate(getLayoutId(), container, false);
            if (null != createView) {
                // This runs inside onCreateView, before getView returns anything, so subclasses
                // should find views through createView or the helpers below.
                initViewAndData(createView);
            }
        }
        return createView;
    }

    /**
     * 为了使用findViewById方便，修改getView()为createView.findViewById()
     *
     * @param id 控件id
     * @return 控件
     */
    protected <T extends View> T findViewById(int id) {
        // This already works during initViewAndData because createView is assigned before that
        // call.
        return null == createView ? null : createView.findViewById(id);
    }

    /**
     *  通过标签获得视图
     * @param tag 标签
     * @param <T> type
     * @return 标签对象.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewWithTag(Object tag) {
        T result = null;
        // A null tag returns null without searching the view.
        if (tag == null) {
            return result;
        }
        if (null != createView) {
            result = (T) createView.findViewWithTag(tag);
        }
        return result;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleInViewPager = getUserVisibleHint();
        // The hint can arrive before the view exists. In that case the first show is left to
        // onViewCreated.
        if (firstInitInViewPager && visibleInViewPager && getView() != null) {
            firstInitInViewPager = false;
            fragmentFristVisibleInViewPager();
            fragmentVisibleInViewPager();
        } else if (!firstInitInViewPager && visibleInViewPager) {
            fragmentVisibleInViewPager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is reset on every creation, so a recreated fragment fires the first-visible hook
        // again.
        firstInitInViewPager = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here the first-visible hook fires if the page is already visible when its view is
        // created. A page shown later gets it from setUserVisibleHint.
        if (visibleInViewPager && firstInitInViewPager) {
            firstInitInViewPager = false;
            fragmentFristVisibleInViewPager();
            fragmentVisibleInViewPager();
        }
    }

    protected void fragmentFristVisibleInViewPager() {

    }

    protected void fragmentVisibleInViewPager() {

    }

    /**
     * 网络请求前初始化参数
     * */
    protected void initNetworkRequest() {
        url = SvrVarietyLocalData.getInstance().getGroupIP();
        mGroupKpiProvider = GroupKpiProvider.getInstance();
        // mContext must already be set by onAttach for the dialog manager to get a context.
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext, false);
    }

    private View viewBelowScrollView;

    // 键盘弹出时隐藏该布局，收起时显示。
    private void hideViewBelowScrollView() {
        if (viewBelowScrollView != null) {
            // The listener is attached to the host activity. Unlike the activity version, there is
            // no visibility flag, so any height above 200 hides the view and anything else shows
            // it.
            KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    if (height > 200) {
                        viewBelowScrollView.setVisibility(View.GONE);
                    } else {
                        viewBelowScrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void setViewBelowScrollView(View viewBelowScrollView) {
        // This must be set before onResume, because that is where the listener gets added.
        this.viewBelowScrollView = viewBelowScrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideViewBelowScrollView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewBelowScrollView != null) {
            // This removes the listener from the host activity's window, which is where it was
            // added.
            KeyboardUtils.unregisterSoftInputChangedListener(getActivity()
                    .getWindow());
        }
    }

}
