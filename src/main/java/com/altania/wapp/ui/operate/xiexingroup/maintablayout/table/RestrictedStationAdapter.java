/*
 * Fills the figure columns of each station row: year-on-year and month-on-month ratios, grid
 * power, curtailment rate and curtailed power. The values are formatted through
 * NumberFormatPresident, with patterns of two decimals for ratios and three for power. The adapter
 * copies rows in setList into its own list, so a caller must call setList again after changing its
 * list. mShowType, set in the constructor or through setShowType, replaces the ratio cells with an
 * em dash when it is 2 or 3.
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

/**
 * 限电事件-分电站列表数据
 */
public class RestrictedStationAdapter extends BaseAdapter {
    /**
     * Null until a list is given either to the constructor or to setList. It is the only source of
     * the row count and row data.
     */
    private List<RestrictedReportBean.StationType> mStationList;
    // 2：环比显示为“—”； 3：同比/环比都显示为“—”
    private int mShowType;

    public RestrictedStationAdapter(int mShowType,List<RestrictedReportBean.StationType> data) {
        this.mShowType = mShowType;
        this.mStationList = data;
    }

    public void setShowType(int type) {
        this.mShowType = type;
    }

    /**
     * Clears and refills the held list; a null argument leaves zero rows. If the constructor was
     * given a list, that same list object is cleared and refilled.
     */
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
        // The row is read before the view is built, so position must lie inside the held list.
        RestrictedReportBean.StationType stationType = mStationList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is created once per inflated row and stored in its tag, so recycled rows
            // skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_restricted_holding, null, false);
            holder.tvLastRatio = (TextView) convertView.findViewById(R.id.tv_last_ratio);
            holder.tvLimitPower = (TextView) convertView.findViewById(R.id.tv_limit_power);
            holder.tvLimitRatio = (TextView) convertView.findViewById(R.id.tv_limit_ratio);
            holder.tvOldRatio = (TextView) convertView.findViewById(R.id.tv_old_ratio);
            holder.tvProductPower = (TextView) convertView.findViewById(R.id.tv_product_power);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvLastRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getYoyBasis(), "###,##0.00"));
        holder.tvOldRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getMomBasis(), "###,##0.00"));
        holder.tvProductPower.setText(NumberFormatPresident.numberFormatEmpty(stationType.getGridPower(), "###,##0.000"));
        holder.tvLimitRatio.setText(NumberFormatPresident.numberFormatEmpty(stationType.getLimitingRate(), "###,##0.00"));
        holder.tvLimitPower.setText(NumberFormatPresident.numberFormatEmpty(stationType.getLimitingPower(), "###,##0.000"));

        // The dash override runs after the formatted values are set, so it replaces them. Modes 0
        // and 1 and any unlisted value keep the numbers.
        switch (mShowType) {
            case 0:
                break;
            case 1:
                break;
            case 2: // 环比不显示
                holder.tvOldRatio.setText("\u2014");
                break;
            case 3: // 同比环比都不显示
                holder.tvLastRatio.setText("\u2014");
                holder.tvOldRatio.setText("\u2014");
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvLastRatio; // 同比
        TextView tvOldRatio; // 环比
        TextView tvProductPower; // 并网电量
        TextView tvLimitRatio; // 限电(率)
        TextView tvLimitPower; // 限电(电量)
    }
}
