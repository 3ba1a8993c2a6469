/*
 * Forwards a click on its view to the fragment's settingItem method, passing the clicked view on
 * unchanged.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
  private final OperateOverViewFragmentNew fragment;

  SettingItemClickListener(OperateOverViewFragmentNew fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.settingItem(view);
  }
}
