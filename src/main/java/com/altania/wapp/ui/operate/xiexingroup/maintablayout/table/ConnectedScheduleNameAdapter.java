/*
 * Supplies the fixed name column of the table, one row per station showing its name. The rows stay
 * in the same order as the figure rows because the activity gives both adapters the same list.
 * setList copies the rows into the adapter's own list, and getView reuses rows through a
 * ViewHolder tag.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.ConnectedScheduleBean;

import java.util.ArrayList;
import java.util.List;

public class ConnectedScheduleNameAdapter extends BaseAdapter {
    private List<ConnectedScheduleBean.StationList> mList;
    private Context mContext;
    private int pageSize = 20;


    public ConnectedScheduleNameAdapter(List<ConnectedScheduleBean.StationList> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * A null data empties the list, and a null mList from the constructor is replaced on the first
     * call.
     */
    public void setList(List<ConnectedScheduleBean.StationList> data) {
        if (null == mList) {
            mList = new ArrayList<>();
        }
        mList.clear();
        if (null != data) {
            mList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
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
        // The row layout is inflated only for a new view; a recycled view's holder is read back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_restricted_holding_name, null, false);

            holder.tvStationName= (TextView) convertView.findViewById(R.id.tv_station_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConnectedScheduleBean.StationList mStationList = mList.get(position);

        // The name comes from the same position the figure adapter uses, so each name lines up
        // with its figures.
        holder.tvStationName.setText(mStationList.getStationName());

        return convertView;
    }

    public class ViewHolder {
        TextView tvStationName;//电站名称
    }

}
