/*
 * Turns RealTimeLoadView touch callbacks into toasts: the time and power joined by a comma when
 * the slot has data, otherwise a no-data message.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import com.altania.wapp.platform.util.Utils;

class RealTimeLoadTouchToast implements RealTimeLoadView.OnRealTimeLoadTouchListener{
    final OperateOverViewFragmentNew fragment;
    RealTimeLoadTouchToast(OperateOverViewFragmentNew fragment){
        this.fragment = fragment;
    }
    @Override
    public void onTouch(String time, String power, boolean hasData) {
        if (hasData) {
            Utils.toast(fragment.getActivity(), time + "," + power);
        } else {
            Utils.toast(fragment.getActivity(), "没有数据");
        }
    }
}
