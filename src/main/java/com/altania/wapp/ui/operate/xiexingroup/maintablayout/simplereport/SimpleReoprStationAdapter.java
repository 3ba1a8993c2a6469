/*
 * Binds one GroupSimpleReport.Station per row of the simple report table: a left title with the
 * station name and eight value cells inside a horizontally scrolling CHScrollViewFragment. Each
 * value is formatted by Utils.handlePowerUnitSimpleReportEmpty. Each bind hooks the row's scroll
 * view to the owning DoubleScrollTableFragment so rows and header scroll together. setStationList
 * replaces the array and redraws the whole list, and a null array shows no rows.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleScrollTableFragment;

/**
 * 简报电站列表适配器
 */

public class SimpleReoprStationAdapter extends RecyclerView.Adapter<SimpleReoprStationAdapter.ViewHolder> {
    /**
     * Array from the caller, indexed directly in onBindViewHolder; null is allowed and means zero
     * rows.
     */
    private GroupSimpleReport.Station[] stationList;
    /**
     * Owning table fragment; it gets scroll events from every row and collects their scroll views.
     */
    private DoubleScrollTableFragment simpleReportFragment;

    public SimpleReoprStationAdapter(DoubleScrollTableFragment fragment, GroupSimpleReport.Station[] list) {
        simpleReportFragment = fragment;
        stationList = list;
    }

    public void setStationList(GroupSimpleReport.Station[] list) {
        stationList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_simple_repot_item, null);
        return new ViewHolder(rootView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupSimpleReport.Station station = stationList[position];
        // A null or empty name is shown as empty text, so a recycled row never keeps an older
        // station's name.
        if (TextUtils.isEmpty(station.getStationName())) {
            holder.tvTitleLeft.setText("");
        } else {
            holder.tvTitleLeft.setText(station.getStationName());
        }
        // flag 1 paints the row white (#ffffff); any other value, 0 included, paints it gray
        // (#eeeeee).
        if (station.getFlag() == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        // The second argument picks a format per column kind: 1 for the two capacity columns, 2
        // for day, month and year power, 3 for their ratio columns.
        holder.tvContent1.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getTotalCapacity(), 1));
        holder.tvContent2.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getEffectiveCapacity(), 1));
        holder.tvContent3.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getDayPower(), 2));
        holder.tvContent4.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getDayPerPowerRatio(), 3));
        holder.tvContent5.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getMonthPower(), 2));
        holder.tvContent6.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getMonthPerPowerRatio(), 3));
        holder.tvContent7.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getYearPower(), 2));
        holder.tvContent8.setText(Utils.handlePowerUnitSimpleReportEmpty(station.getYearPerPowerRatio(), 3));

        //设置点击某一个可以导致所有双滚动表格联动的事件
        holder.chScrollView.setDoubleTableScrollListner(simpleReportFragment);
        //设置滚动scrollview时表头合集也同步变化
        simpleReportFragment.addChScrollView(holder.chScrollView);
    }

    /**
     * A null array counts as zero rows, so onBindViewHolder is never called on it.
     */
    @Override
    public int getItemCount() {
        return stationList == null ? 0 : stationList.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitleLeft;
        CHScrollViewFragment chScrollView;
        TextView tvContent1;
        TextView tvContent2;
        TextView tvContent3;
        TextView tvContent4;
        TextView tvContent5;
        TextView tvContent6;
        TextView tvContent7;
        TextView tvContent8;

        /**
         * The title color does not depend on the station, so it is set once per holder here rather
         * than on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitleLeft = (TextView) itemView.findViewById(R.id.tv_simple_report_left_title);
            tvTitleLeft.setTextColor(Color.parseColor("#333333"));
            chScrollView = (CHScrollViewFragment) itemView.findViewById(R.id.chsv_simple_report);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_content_1);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_content_2);
            tvContent3 = (TextView) itemView.findViewById(R.id.tv_content_3);
            tvContent4 = (TextView) itemView.findViewById(R.id.tv_content_4);
            tvContent5 = (TextView) itemView.findViewById(R.id.tv_content_5);
            tvContent6 = (TextView) itemView.findViewById(R.id.tv_content_6);
            tvContent7 = (TextView) itemView.findViewById(R.id.tv_content_7);
            tvContent8 = (TextView) itemView.findViewById(R.id.tv_content_8);
        }
    }
}
