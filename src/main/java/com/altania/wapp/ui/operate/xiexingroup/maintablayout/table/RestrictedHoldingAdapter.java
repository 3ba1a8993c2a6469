/*
 * Binds RestrictedReportBean.ModulType entries to rows of five formatted numeric columns.
 * mShowType decides which of the two ratio columns are replaced by a dash. The constructor sets
 * it, and so do setShowType and setList; like the list, it takes effect only when rows are next
 * bound. setList refills the held list in place, so the list object first given to the constructor
 * is cleared and reused.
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

public class RestrictedHoldingAdapter extends BaseAdapter {
    private int mShowType;
    private List<RestrictedReportBean.ModulType> mModulList;

    public RestrictedHoldingAdapter(int showType, List<RestrictedReportBean.ModulType> modulList) {
        mShowType = showType;
        mModulList = modulList;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Does not notify observers, so call notifyDataSetChanged afterwards to rebind the rows.
     * Because clear runs before addAll, passing the very list this adapter already holds leaves it
     * empty.
     */
    public void setList(List<RestrictedReportBean.ModulType> list, int showType) {
        if (mModulList == null) {
            mModulList = new ArrayList<>();
        }
        mModulList.clear();
        if (list != null) {
            mModulList.addAll(list);
        }
        mShowType = showType;
    }

    @Override
    public int getCount() {
        return mModulList == null ? 0 : mModulList.size();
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
        RestrictedReportBean.ModulType modulType = mModulList.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_restricted_holding, null, false);
            holder.tvLastRatio = (TextView) view.findViewById(R.id.tv_last_ratio);
            holder.tvLimitPower = (TextView) view.findViewById(R.id.tv_limit_power);
            holder.tvLimitRatio = (TextView) view.findViewById(R.id.tv_limit_ratio);
            holder.tvOldRatio = (TextView) view.findViewById(R.id.tv_old_ratio);
            holder.tvProductPower = (TextView) view.findViewById(R.id.tv_product_power);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every bind first sets all five columns from the model, which also replaces whatever a
        // recycled row showed. tvLastRatio takes getYoyBasis and tvOldRatio takes getMomBasis.
        holder.tvLastRatio.setText(NumberFormatPresident.numberFormatEmpty(modulType.getYoyBasis(), "###,##0.00"));
        holder.tvOldRatio.setText(NumberFormatPresident.numberFormatEmpty(modulType.getMomBasis(), "###,##0.00"));
        holder.tvProductPower.setText(NumberFormatPresident.numberFormatEmpty(modulType.getGridPower(), "###,##0.000"));
        holder.tvLimitRatio.setText(NumberFormatPresident.numberFormatEmpty(modulType.getLimitingRate(), "###,##0.00"));
        holder.tvLimitPower.setText(NumberFormatPresident.numberFormatEmpty(modulType.getLimitingPower(), "###,##0.000"));

        // Runs after the formatting so the dash overwrites the numbers. Show type 2 replaces only
        // tvOldRatio, and 3 replaces tvLastRatio and tvOldRatio. Any other value leaves all five
        // numbers, so with 1 the row shows both ratios as formatted values.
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
