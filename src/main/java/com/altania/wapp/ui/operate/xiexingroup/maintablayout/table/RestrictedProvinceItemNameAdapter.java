/*
 * Supplies the station-name rows for the nested list inside each province row, with one TextView
 * per StationType holding getStationName. It has no setter, so a new list means a new adapter,
 * which is how RestrictedProvinceAdapter builds one on every bind.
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

import java.util.List;

public class RestrictedProvinceItemNameAdapter extends BaseAdapter {
    private List<RestrictedReportBean.StationType> mStationType;
    public RestrictedProvinceItemNameAdapter(List<RestrictedReportBean.StationType> stationTypes) {
        mStationType = stationTypes;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows; RestrictedProvinceAdapter passes null when a province has
        // no station list.
        return mStationType == null ? 0 : mStationType.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_restricted_province_item_name, null, false);
            holder.tvStaionName = (TextView) view.findViewById(R.id.tv_station_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RestrictedReportBean.StationType stationType = mStationType.get(i);
        // Null or empty names show "", so recycled rows do not keep a previous station name.
        if (TextUtils.isEmpty(stationType.getStationName())) {
            holder.tvStaionName.setText("");
        } else {
            holder.tvStaionName.setText(stationType.getStationName());
        }

        return view;
    }

    class ViewHolder {
        TextView tvStaionName;
    }
}
