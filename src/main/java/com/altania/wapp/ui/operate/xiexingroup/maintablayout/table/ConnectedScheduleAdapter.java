/*
 * Binds each station row to the figure columns of the table: total and effective capacity to three
 * decimals, connection rate to two, and two dates. The activity hands over its row list through
 * setList, which copies the rows into the adapter's own list, and then calls notifyDataSetChanged.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.ConnectedScheduleBean;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ConnectedScheduleAdapter extends BaseAdapter {
    private List<ConnectedScheduleBean.StationList> mList;
    private Context mContext;
    private int pageSize = 20;

    /**
     * mList may be null; getCount then reports 0, and setList creates the list on its first call.
     */
    public ConnectedScheduleAdapter(List<ConnectedScheduleBean.StationList> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Replaces the adapter's rows with the elements of data, and a null data leaves the list
     * empty. Because the rows are copied, clearing the caller's list does not empty this one
     * before the next setList.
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

    /**
     * getItem returns null and getItemId returns 0; getView reads rows from mList by position.
     */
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
        // A row is inflated only for a new view and its TextViews are kept in a ViewHolder tag, so
        // a recycled view skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_connected_schedule, null, false);
            holder.tvAllConnectionDate = (TextView) convertView.findViewById(R.id.tv_all_connection_date);
            holder.tvConnectionDate = (TextView) convertView.findViewById(R.id.tv_connection_date);
            holder.tvConnectionRate = (TextView) convertView.findViewById(R.id.tv_connection_rate);
            holder.tvEffectiveCapacity = (TextView) convertView.findViewById(R.id.tv_effective_capacity);
            holder.tvTotalCapacity = (TextView) convertView.findViewById(R.id.tv_total_capacity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConnectedScheduleBean.StationList mStationList = mList.get(position);
        holder.tvTotalCapacity.setText(NumberFormatPresident.numberFormatEmpty(mStationList.getTotalCapacity(),"###,##0.000"));
        holder.tvEffectiveCapacity.setText(NumberFormatPresident.numberFormatEmpty(mStationList.getEffectiveCapacity(),"###,##0.000"));
        // Rates above 100 are capped, so 104.5 shows as "100.00"; rates of 100 or below go through
        // the ###,##0.00 pattern.
        if(mStationList.getConnectionRate()  > 100){
            holder.tvConnectionRate.setText("100.00");
        }else{
            holder.tvConnectionRate.setText(NumberFormatPresident.numberFormatEmpty(mStationList.getConnectionRate(),"###,##0.00"));
        }
       // When the formatted date is null or empty the cell is set to "", so setText never gets
       // null; otherwise the date is formatted a second time and shown.
       if(TextUtils.isEmpty(Utils.getFormatTimeYYMMDD2(mStationList.getConnectionDate()))){
           holder.tvConnectionDate.setText("");
       }else{
           holder.tvConnectionDate.setText(Utils.getFormatTimeYYMMDD2(mStationList.getConnectionDate()));
       }
        if(TextUtils.isEmpty(Utils.getFormatTimeYYMMDD2(mStationList.getAllConnectionDate()))){
            holder.tvAllConnectionDate.setText("");
        }else{
            holder.tvAllConnectionDate.setText(Utils.getFormatTimeYYMMDD2(mStationList.getAllConnectionDate()));
        }
        return convertView;
    }

    public class ViewHolder {
        CHScrollViewFragment chScrollview;
        TextView tvAllConnectionDate;//全容量并网时间
        TextView tvConnectionDate;//首次并网时间
        TextView tvConnectionRate;//并网进度
        TextView tvEffectiveCapacity;//已并网容量
        TextView tvTotalCapacity;//电站总容量
    }

}
