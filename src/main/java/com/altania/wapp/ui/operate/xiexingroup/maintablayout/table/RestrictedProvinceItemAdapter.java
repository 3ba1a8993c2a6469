/*
 * Binds RestrictedReportBean.StationType entries to the five numeric columns of station rows, with
 * the same formats and show-type rules as the module-level holding adapter. The list comes from
 * the constructor and can be refilled with setList. The show type comes from the constructor or
 * setShowType, and setList leaves it alone. Each bind overwrites every column, so recycled row
 * views never keep old numbers.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.RestrictedReportBean;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.ArrayList;
import java.util.List;

public class RestrictedProvinceItemAdapter extends BaseAdapter {
    private int mShowType;
    private List<RestrictedReportBean.StationType> mStationType;

    public RestrictedProvinceItemAdapter(int showType, List<RestrictedReportBean.StationType> stationTypes) {
        mShowType = showType;
        mStationType = stationTypes;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Unlike the module adapters, this takes no show type. It clears and refills the held list in
     * place without notifying observers, and if list is the held list itself, clear empties it
     * before addAll copies anything.
     */
    public void setList(List<RestrictedReportBean.StationType> list) {
        if (mStationType == null) {
            mStationType = new ArrayList<>();
        }
        mStationType.clear();
        if (list != null) {
            mStationType.addAll(list);
        }
    }

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_restricted_province_item, null, false);
            holder.tvLastRatio = (TextView) view.findViewById(R.id.tv_last_ratio);
            holder.tvLimitPower = (TextView) view.findViewById(R.id.tv_limit_power);
            holder.tvLimitRatio = (TextView) view.findViewById(R.id.tv_limit_ratio);
            holder.tvOldRatio = (TextView) view.findViewById(R.id.tv_old_ratio);
            holder.tvProductPower = (TextView) view.findViewById(R.id.tv_product_power);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Looked up after the holder is ready. getCount keeps i below the list size, which is 0
        // when the list is null.
        RestrictedReportBean.StationType stationType = mStationType.get(i);

        // The patterns give two fraction digits for the two ratios and the limit rate, and three
        // for the two power values. tvLastRatio shows getYoyBasis and tvOldRatio shows
        // getMomBasis.
        holder.tvLastRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getYoyBasis(), "###,##0.00"));
        holder.tvOldRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getMomBasis(), "###,##0.00"));
        holder.tvProductPower.setText(NumberFormatPresident.numberFormatEmpty(stationType.getGridPower(), "###,##0.000"));
        holder.tvLimitRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getLimitingRate(), "###,##0.00"));
        holder.tvLimitPower.setText(NumberFormatPresident.numberFormatEmpty(stationType.getLimitingPower(), "###,##0.000"));

        // Runs last so the dash wins. Show type 2 blanks tvOldRatio, and 3 blanks tvLastRatio and
        // tvOldRatio. Any other value keeps all five numbers.
        switch (mShowType) {
            case 2:
                holder.tvOldRatio.setText("\u2014");
                break;
            case 3:
                holder.tvLastRatio.setText("\u2014");
                holder.tvOldRatio.setText("\u2014");
                break;
        }
        return view;
    }

    class ViewHolder {
        TextView tvLastRatio;
        TextView tvLimitPower;
        TextView tvLimitRatio;
        TextView tvOldRatio;
        TextView tvProductPower;
    }
}
