/*
 * Opens the given activity class with the current domain id and scroll offset as extras, after
 * saving the module order through LocalData.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.LocalData;

/**
 * 跳转到目标界面的点击监听
 */
class OpenActivityClickListener implements View.OnClickListener {

    final OperateOverViewFragmentNew fragment;
    final Class targetActivity;

    OpenActivityClickListener(OperateOverViewFragmentNew fragment, Class targetActivity) {
        this.fragment = fragment;
        this.targetActivity = targetActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), targetActivity);
        intent.putExtra("domainId", fragment.homepagerDomainId);
        // The offset is also kept in mScrollViewY, so ScrollRestoreRunnable can later scroll back
        // to this same position.
        fragment.mScrollViewY = fragment.sv.getScrollY();
        intent.putExtra("scrollviewy", fragment.mScrollViewY);
        LocalData.getInstance().setShowModuleOrder(fragment.showRules());
        fragment.startActivity(intent);
    }
}
