/*
 * List adapter that shows station names. The constructor asks the shared database helper to fill
 * the adapter's list, filtered by the given station name and sorted by the given order type. That
 * call is the only place the list is filled, so each new query needs a new adapter.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.StationInfoItem;

import java.util.LinkedList;

/**
 * 搜索list适配器
 * 
 */
public class CurrentScanListAdaper extends BaseAdapter {
    private LinkedList<StationInfoItem> list = new LinkedList<StationInfoItem>();

    private Context mContext;

    /**
     * Obtained once when the class loads and shared by all instances.
     */
    private static AppDatabaseImpl appDatabaseImpl = AppDatabaseImpl.getInstance();

    /**
     * 构造函数
     * 
     * @param context
     * @param stationName
     * @param orderType
     */
    public CurrentScanListAdaper(Context context, String stationName, String orderType) {
        mContext = context;
        // The query runs on the calling thread during construction.
        appDatabaseImpl.getSortedStationInfoItem(list, stationName, orderType);
    }

    /**
     * 判断缓存列表是否为空
     * 
     * @return true为空
     */
    public boolean isDataNull() {
        // Returns true when the query produced no rows.
        if (list == null) {
            return true;
        } else if (list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得元素条数
     * 
     * @return count
     */
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * 获得元素Item
     * 
     * @param position
     *            位置
     * @return list
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 返回ID
     * 
     * @param position
     *            Item位置
     * @return position
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得itemView
     * 
     * @param position
     *            位置
     * @param convertView
     *            view
     * @param parent
     *            父视图
     * @return itemView
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows inflate the layout and keep the holder in the view tag, while recycled rows
        // read it back; only the name field is bound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.current_scan_list_item, null);
            holder.stationName = (TextView) convertView.findViewById(R.id.current_scan_station_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stationName.setText(list.get(position).getStationName());
        return convertView;
    }

    private static class ViewHolder {

        TextView stationName;

        TextView stationInstall;

        TextView stationType;
    }

}
