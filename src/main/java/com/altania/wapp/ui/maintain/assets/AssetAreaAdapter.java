/*
 * Supplies a list view with one row per AssetAreaInfo, showing the area name, the planned subarray
 * count and the installed subarray count. Each row view is inflated once per position and kept in
 * a map keyed by position. Later calls for that position reuse the cached view instead of the
 * recycled view the list passes in, and the row's text is rebound on every call. setData swaps the
 * backing list and asks the list to redraw.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.HashMap;
import java.util.List;

public class AssetAreaAdapter extends BaseAdapter {
    private static final String TAG = "AssetAreaAdapter";
    /**
     * The caller's list is held by reference, so rows reflect whatever that list holds at the next
     * redraw.
     */
    private List<AssetAreaInfo> mAssetList;
    private Context mContext;
    private LayoutInflater mInflater;
    /** 管理ConvertView的map */
    private HashMap<Integer, View> mAlarmViewMap;

    public AssetAreaAdapter(Context context, List<AssetAreaInfo> assetAreaInfos) {
        mContext = context;
        mAssetList = assetAreaInfos;
        mInflater = LayoutInflater.from(mContext);
        mAlarmViewMap = new HashMap<Integer, View>();
    }

    @Override
    public int getCount() {
        return mAssetList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAssetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids follow list order rather than any area id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AssetAreaInfo info = mAssetList.get(position);
        ViewHolder viewHolder = null;
        
        // Rows are looked up by position alone, and the convertView argument is ignored. The map
        // gains one view per distinct position shown, and setData does not clear it.
        if (mAlarmViewMap.get(position) == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_asset_area, null);
            viewHolder.assetArea = (TextView) convertView.findViewById(R.id.tv_asset_area);
            viewHolder.assetPlanningCount = (TextView) convertView.findViewById(R.id.tv_planning_count);
            viewHolder.assetInstalledCount = (TextView) convertView.findViewById(R.id.tv_installed_count);
           
            convertView.setTag(viewHolder);
            mAlarmViewMap.put(position, convertView);
        } else {
            convertView = mAlarmViewMap.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.assetArea.setText(info.mAreaName);
        // Appending an empty string turns the count into text; passing the int alone would make
        // setText treat it as a string resource id.
        viewHolder.assetPlanningCount.setText(info.getPlanSubarryNum() + "");
        viewHolder.assetInstalledCount.setText(info.getInstalledSubarrayNum() + "");
        Log.d(TAG, "资产管理分区列表加载，当前时间：" + System.currentTimeMillis());
        
        return convertView;
    }

    /**
     * Any list can be passed, including the same instance after it was changed in place, as
     * AssetAreaListActivity does.
     */
    public void setData(List<AssetAreaInfo> assetAreaInfos) {
        mAssetList = assetAreaInfos;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView assetArea;
        TextView assetPlanningCount;
        TextView assetInstalledCount;
    }
}
