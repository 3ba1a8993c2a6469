/*
 * Finishes loading the station list for the overview fragment. It always rebuilds the grid adapter
 * from fragment.mArr2List and routes the grid's clicks and touches back to the fragment. When
 * msg.obj reports no failure and the station map exists, it also passes the same list to both map
 * fragments. Contact search loading starts from that list on success and failure alike.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.operate.group.MapGridViewAdapter;

// ==========================================================================
class StationInfoListListener extends MessageListener
{
    private static final String TAG = "OperateOverViewFragmentJYT";
    
    StationInfoListListener(OperateOverViewFragmentJYT fragment, int messsageType)
    {
        super(messsageType);
        this.fragment = fragment;
    }
    
    @Override
    public void onMesageReceive(Message msg)
    {
        Log.i(TAG, "onMesageReceive" + this.MSG_TYPE);
        fragment.mapGridViewAdapter = new MapGridViewAdapter(fragment.mContext, fragment.mArr2List); // 创建地图标注时传递参数为地图信息列表
        fragment.maplist.setAdapter(fragment.mapGridViewAdapter);
        fragment.maplist.setOnItemClickListener(fragment);
        fragment.maplist.setOnTouchListener(fragment);
        fragment.mapGridViewAdapter.notifyDataSetChanged(); // 更新控件内容
        // msg.obj must be a Boolean meaning "failed"; a null object would throw here on unboxing.
        boolean isFailed = (Boolean)msg.obj;
        if (!isFailed)
        {
            try
            {
                if (fragment.mStationInfosMap != null)
                {
                    // 信息加载完毕后，传入电站信息列表
                    fragment.mAMapFragment.setData(fragment.mArr2List);
                    fragment.mGoogleFragment.setData(fragment.mArr2List);
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "parse StationInfoList error", e);
            }
        }
        else
        {
            Log.i(TAG, "request StationInfoList failed");
        }
        ContactsHelperStationInfo.getInstance().startLoadContacts(fragment.mArr2List);
    }
    
    final OperateOverViewFragmentJYT fragment;
}
