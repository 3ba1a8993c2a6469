/*
 * Binds one GroupSimpleReport.Province per row of the simple report table, using the same row
 * layout, value formatting and scroll linkage as the station list adapter. When
 * LocalData.getIsXiexin730Node() is true, tapping a row reports the province id and name to a
 * ProvinceClickListener. In that mode the title is underlined unless the adapter was built with
 * is2506, which gives it the same dark gray as when the flag is off. setProvinceList swaps the
 * array and redraws every row.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleScrollTableFragment;

/**
 * 简报省份列表适配器
 */

public class SimpleReoprtContentFragmentAdapter extends RecyclerView.Adapter<SimpleReoprtContentFragmentAdapter.ViewHolder> {
    private GroupSimpleReport.Province[] provinceList;
    private DoubleScrollTableFragment simpleReportFragment;
    ProvinceClickListener mProvinceClickListener;
    /**
     * Set only by the three-argument constructor and false otherwise; it only changes anything
     * when the 730 node flag is on.
     */
    private boolean mIs2506 = false;

    public SimpleReoprtContentFragmentAdapter(DoubleScrollTableFragment fragment, GroupSimpleReport.Province[] list) {
        simpleReportFragment = fragment;
        provinceList = list;
    }

    /**
     * Same as the two-argument form, plus is2506, which makes 730 node titles dark gray instead of
     * underlined.
     */
    public SimpleReoprtContentFragmentAdapter(DoubleScrollTableFragment fragment, GroupSimpleReport.Province[] list, boolean is2506) {
        simpleReportFragment = fragment;
        provinceList = list;
        mIs2506 = is2506;
    }

    /**
     * Rebinds every row, which also registers each bound row's scroll view with the fragment
     * again.
     */
    public void setProvinceList(GroupSimpleReport.Province[] list) {
        provinceList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_simple_repot_item, null);
        return new ViewHolder(rootView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupSimpleReport.Province province = provinceList[position];
        // The click listener is attached only in this mode; otherwise this adapter gives rows no
        // click handler.
        if (LocalData.getInstance().getIsXiexin730Node()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap before setOnProvinceClickListener is called is ignored instead of
                    // failing.
                    if (mProvinceClickListener != null) {
                        mProvinceClickListener.onProvinceClickListener(province.getProvinceId(), province.getProvinceName());
                    }
                }
            });
        }

        holder.tvTitleLeft.getPaint().setAntiAlias(true); //抗锯齿
        if (TextUtils.isEmpty(province.getProvinceName())) {
            holder.tvTitleLeft.setText("");
        } else {
            holder.tvTitleLeft.setText(province.getProvinceName());
        }
        // flag 1 paints the row white (#ffffff); any other value paints it gray (#eeeeee).
        if (province.getFlag() == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        // Format argument per column kind: 1 for capacities, 2 for day, month and year power, 3
        // for the ratios.
        holder.tvContent1.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getTotalCapacity(), 1));
        holder.tvContent2.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getEffectiveCapacity(), 1));
        holder.tvContent3.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getDayPower(), 2));
        holder.tvContent4.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getDayPerPowerRatio(), 3));
        holder.tvContent5.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getMonthPower(), 2));
        holder.tvContent6.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getMonthPerPowerRatio(), 3));
        holder.tvContent7.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getYearPower(), 2));
        holder.tvContent8.setText(Utils.handlePowerUnitSimpleReportEmpty(province.getYearPerPowerRatio(), 3));

        //设置点击某一个可以导致所有双滚动表格联动的事件
        holder.chScrollView.setDoubleTableScrollListner(simpleReportFragment);
        //设置滚动scrollview时表头合集也同步变化
        simpleReportFragment.addChScrollView(holder.chScrollView);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder is never reached with it.
        return provinceList == null ? 0 : provinceList.length;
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
         * Title style is fixed once per holder at creation: dark gray when the 730 node flag is
         * off or mIs2506 is true, otherwise underlined.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitleLeft = (TextView) itemView.findViewById(R.id.tv_simple_report_left_title);
            if (!LocalData.getInstance().getIsXiexin730Node()) {
                tvTitleLeft.setTextColor(Color.parseColor("#333333"));
            } else {
                if (mIs2506) {
                    tvTitleLeft.setTextColor(Color.parseColor("#333333"));
                } else {
                    // setFlags replaces all paint flags with the underline flag alone;
                    // onBindViewHolder turns anti-aliasing back on at every bind.
                    tvTitleLeft.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }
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

    /**
     * Optional; without it, row taps in 730 node mode do nothing.
     */
    public void setOnProvinceClickListener(ProvinceClickListener listener) {
        mProvinceClickListener = listener;
    }

    /**
     * Receives the id and name of the tapped province row.
     */
    public interface ProvinceClickListener {
        public void onProvinceClickListener(String provinceId, String provinceName);
    }
}
