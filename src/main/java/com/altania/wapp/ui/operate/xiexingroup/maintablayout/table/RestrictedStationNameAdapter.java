/*
 * Supplies the station-name column, one row per held station, beside the figures table. Rows given
 * to setList are copied into its own list; null input leaves zero rows, and a list given to the
 * constructor is the object that gets cleared and refilled. Recycled row views keep a ViewHolder
 * in their tag. An empty or null name is written as empty text, so a reused row never shows the
 * previous station's name.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.RestrictedReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 限电事件-分电站列表数据
 */
public class RestrictedStationNameAdapter extends BaseAdapter {
    private List<RestrictedReportBean.StationType> mStationList;

    public RestrictedStationNameAdapter(List<RestrictedReportBean.StationType> data) {
        this.mStationList = data;
    }

    public void setList(List<RestrictedReportBean.StationType> mStationType) {
        if (mStationList == null) {
            mStationList = new ArrayList<>();
        }
        mStationList.clear();
        if (mStationType != null)
            mStationList.addAll(mStationType);
    }

    @Override
    public int getCount() {
        // Zero rows while no list is held.
        return mStationList == null ? 0 : mStationList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // position must be inside the held list, since the row is read before the view is built.
        RestrictedReportBean.StationType stationType = mStationList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_restricted_holding_name, null, false);
            holder.tvStaionName = (TextView) convertView.findViewById(R.id.tv_station_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (TextUtils.isEmpty(stationType.getStationName())) {
            holder.tvStaionName.setText("");
        } else {
            holder.tvStaionName.setText(stationType.getStationName());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvStaionName; //分电站名称
    }
}
