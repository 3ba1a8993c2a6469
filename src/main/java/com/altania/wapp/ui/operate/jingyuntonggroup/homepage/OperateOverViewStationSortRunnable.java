/*
 * Rebuilds the fragment's station data from the given list. It copies the list into a StationInfo
 * array and derives mStationInfosMap and then mArr2List from it. It then sends message 10086 to
 * the fragment's mHandler.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.group.StationInfo;

import java.util.List;

/**
 *<p><pre>
 * 供操作概览跟标注有关的数据
 *</pre></p>
 *
 */

class OperateOverViewStationSortRunnable implements Runnable {
    final OperateOverViewFragmentJYT fragment;
    final List list;

    OperateOverViewStationSortRunnable(OperateOverViewFragmentJYT fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        StationInfo[] mAirCon = new StationInfo[list.size()];
        // Every element must be a StationInfo, or toArray throws ArrayStoreException.
        list.toArray(mAirCon);
        if (null != fragment.mArr2List) {
            // clear empties the old list object itself. Any adapter the search listener handed
            // that list to sees it empty until new data is set.
            fragment.mArr2List.clear();
        }
        fragment.mStationInfosMap = fragment.copyStationInfos2MapInfos(mAirCon);
        fragment.mArr2List = fragment.arr2List(fragment.mStationInfosMap);
        Message msg = new Message();
        msg.what = 10086;
        msg.obj = (mAirCon == null);
        fragment.mHandler.sendMessage(msg);

    }
}
