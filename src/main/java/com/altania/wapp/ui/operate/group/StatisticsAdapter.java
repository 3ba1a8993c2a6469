/*
 * Lists per-station ticket counts and durations from a StationTicket array, one row per station.
 * The ticket type set by setTicketType picks the alternating row palette. setStationTicket
 * replaces the array, and each bind reads the array by position.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationTicket;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.StartCustomTextView;

/**
 * 作业票、操作票、故障票的统计情况
 *
 */
public class StatisticsAdapter extends BaseAdapter {

    /**
     * 0, 1 and 2 each select a palette in getView. Any other value leaves a row's background
     * unchanged, so a recycled row keeps its earlier colour.
     */
    private int mTicketType;

    private LayoutInflater inflater;

    private StationTicket[] mStationTicket;

    private Context mContext;

    private class ViewHolder {

        StartCustomTextView plantName;
        TextView ticketNum;
        TextView ticketHour;
        LinearLayout mContainer;

    } //end viewholder

    public StatisticsAdapter(Context context, StationTicket[] data) {
        this.mStationTicket = data;
        this.mContext = context;
        inflater = LayoutInflater.from(context);

    }

    public StatisticsAdapter(Context context) {

        //得到一个LayoutInfalter对象用来导入布局
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Keeps its own copy of the array (the StationTicket objects are shared) or null, and null
     * empties the list. The screen changes only after notifyDataSetChanged is called.
     */
    public void setStationTicket(StationTicket[] data) {

        if (data != null) { //传入0长度的数组时列表被清空
            mStationTicket = new StationTicket[data.length];
            System.arraycopy(data, 0, mStationTicket, 0, data.length);
        } else {
            mStationTicket = null;
        }
    }

    public void setTicketType(int type) {
        this.mTicketType = type;
    }

    @Override
    public int getCount() {

        // A null array gives zero rows instead of failing.
        return mStationTicket == null ? 0 : mStationTicket.length;

    } //end getCount()

    @Override
    public Object getItem(int position) {
        return mStationTicket[position];
    } //end getItem()

    @Override
    public long getItemId(int position) {
        return position;
    } //end getItemId()

    /**
     * Binds one station's row: the background from the ticket type and position, then the name,
     * ticket count and duration. A count or duration equal to Integer.MIN_VALUE shows the
     * invalid_value string; other durations are minutes converted by Utils.minuteTransformHour.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final ViewHolder holder; //引用优化

        if (convertView == null) {
            holder = new ViewHolder();

            //根据自定义的Item布局加载布局
            rowView = inflater.inflate(R.layout.listitem_group_statistics, null);

            //将统计Item布局中的名称控件、工单数统计控件、工时统计控件、容器加入到ViewHolder中
            holder.plantName = (StartCustomTextView) rowView.findViewById(R.id.tv_plant_name);
            holder.ticketNum = (TextView) rowView.findViewById(R.id.tv_ticket_num);
            holder.ticketHour = (TextView) rowView.findViewById(R.id.tv_ticket_hour);
            holder.mContainer = (LinearLayout) rowView.findViewById(R.id.llyt_item_container);

            // Stored on the row so that recycled views skip the findViewById lookups.
            rowView.setTag(holder);
        } else {

            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        //将LinearLayout容器的背景色设置为隔行换色
        switch (mTicketType) {
            case 0://作业票
                // Even positions use the deep shade and odd ones the light shade, so rows 0, 2 and
                // 4 are deep and rows 1 and 3 are light.
                if (position % 2 == 0) {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_work_ticker_bg_deep));
                } else {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_work_ticker_bg_light));
                }
                break;
            case 1://操作票
                if (position % 2 == 0) {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_operator_ticker_bg_deep));
                } else {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_operator_ticker_bg_light));
                }
                break;
            case 2://故障票
                if (position % 2 == 0) {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_fault_ticker_bg_deep));
                } else {
                    holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.llyt_fault_ticker_bg_light));
                }
                break;
        }

        //设置电站的名称
        holder.plantName.setMText(mStationTicket[position].getStationName());

        //设置工单的数量
        holder.ticketNum.setText(mStationTicket[position].getTicketNum() == Integer.MIN_VALUE ?
                mContext.getResources().getString(R.string.invalid_value) : "" + mStationTicket[position].getTicketNum());

        //设置工单占用的分钟数
        holder.ticketHour.setText(mStationTicket[position].getTicketHour() == Integer.MIN_VALUE ?
                mContext.getResources().getString(R.string.invalid_value) : Utils.minuteTransformHour(mStationTicket[position].getTicketHour()));

        return rowView;
    } //end getView()

} //end StatisticsAdapter
