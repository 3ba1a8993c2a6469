/*
 * Feeds a ListView with one row per area, showing the area name, the planned subarray count and
 * the installed subarray count. The first getView call for a position inflates a row and stores it
 * in a map keyed by position. Later calls for that position take the row from the map and only
 * rebind its text. setData swaps in a new list and asks the ListView to redraw.
 */
package com.altania.wapp.ui.maintain2_0.assets;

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

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    private List<AssetAreaInfo> mAssetList;

    /**
     * Maps each list position to the row view built for it; entries are added in getView and kept
     * for the life of the adapter.
     */
    private HashMap<Integer, View> mAlarmViewMap;

    public AssetAreaAdapter(Context context, List<AssetAreaInfo> assetAreaList) {
        mContext = context;
        mAssetList = assetAreaList;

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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AssetAreaInfo assetAreaInfo = mAssetList.get(position);
        // When a row is cached for this position, the convertView offered by the ListView is set
        // aside and the cached row is returned instead.
        if (null == mAlarmViewMap.get(position)) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_asset_area, null);
            holder.assetArea = (TextView) convertView.findViewById(R.id.tv_area);
            holder.assetPlanningCount = (TextView) convertView.findViewById(R.id.tv_planning_count);
            holder.assetInstalledCount = (TextView) convertView.findViewById(R.id.tv_installed_count);
            convertView.setTag(holder);
            mAlarmViewMap.put(position, convertView);
        } else {
            convertView = mAlarmViewMap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is rebound on every call, so a cached row shows the current item at its position
        // after setData.
        holder.assetArea.setText(assetAreaInfo.mAreaName);
        // Concatenating with "" passes a String; TextView.setText(int) would read the count as a
        // string resource id.
        holder.assetPlanningCount.setText("" + assetAreaInfo.getPlanSubarryNum());
        holder.assetInstalledCount.setText("" + assetAreaInfo.getInstalledSubarrayNum());
        Log.d(TAG, "资产管理分区列表加载，当前时间：" + System
                .currentTimeMillis());
        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up on the next redraw.
     */
    public void setData(List<AssetAreaInfo> assetAreaList) {
        mAssetList = assetAreaList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView assetArea;
        TextView assetPlanningCount;
        TextView assetInstalledCount;
    }
}
