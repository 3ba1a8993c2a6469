/*
 * Binds the value columns of the power-rationing table, one PowerRationing per row. setData copies
 * the given list into the adapter's own list and records the date type, and onBindViewHolder
 * formats each figure from it. Power values are scaled according to the device language, and the
 * month-on-month column shows a dash in the year view.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupPowerRationingBean;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RestrictedAdapter extends RecyclerView.Adapter<RestrictedAdapter.ViewHolder> {

    private List<GroupPowerRationingBean.PowerRationing> powerRationingList;
    /**
     * The default 2 matches the month view that RestrictedActivity starts in.
     */
    private int mDateType = 2;
    private INameClickListener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_restricted_jyt, null, false));
    }

    public void setData(List<GroupPowerRationingBean.PowerRationing> list, int dateType) {
        // The list is created on first use; after that, each call replaces its contents, so the
        // caller's later changes to its own list do not reach the adapter until setData runs
        // again.
        if (this.powerRationingList == null) {
            this.powerRationingList = new ArrayList<>();
        }
        this.powerRationingList.clear();
        this.powerRationingList.addAll(list);
        this.mDateType = dateType;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupPowerRationingBean.PowerRationing item = powerRationingList.get(position);
        // A null entry is skipped, and the holder's views are left as they were.
        if (item == null) {
            return;
        }

        holder.tvProductPower.setText(handleValues(item.getProductPower()));
        holder.tvRestrictedRatio.setText(NumberFormatPresident.numberFormatEmpty(
            item.getLossPowerRate(), "###,##0.00"));
        holder.tvRestrictedPower.setText(handleValues(item.getLossPower()));
        holder.tvYoyBasis.setText(NumberFormatPresident.numberFormatEmpty(
            item.getYoyBasis(), "###,##0.00"));
        // In the year view (1), month-on-month has no value and shows a dash.
        if (mDateType == 1) {
            holder.tvMomBasis.setText("—");
        } else {
            holder.tvMomBasis.setText(NumberFormatPresident.numberFormatEmpty(
                item.getMomBasis(), "###,##0.00"));
        }

    }

    @Override
    public int getItemCount() {
        // Before the first setData the table has no rows.
        return powerRationingList == null ? 0 : powerRationingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMomBasis;

        TextView tvYoyBasis;

        TextView tvProductPower;

        TextView tvRestrictedPower;

        TextView tvRestrictedRatio;

        public ViewHolder(View view) {
            super(view);
            tvMomBasis = (TextView) view.findViewById(R.id.tv_mom_basis);
            tvYoyBasis = (TextView) view.findViewById(R.id.tv_yoy_basis);
            tvProductPower = (TextView) view.findViewById(R.id.tv_product_power);
            tvRestrictedPower = (TextView) view.findViewById(R.id.tv_restricted_power);
            tvRestrictedRatio = (TextView) view.findViewById(R.id.tv_restricted_ratio);
        }
    }

    public void setOnINameClickListener(INameClickListener listener) {
        this.mListener = listener;
    }

    private String handleValues(double values) {
        String result;
        // A value flagged by Utils.isDoubleMinValue is shown as blank.
        if (Utils.isDoubleMinValue(values)) {
            result = "";
        } else {
            String language = WApplication.getContext().getResources().getConfiguration().locale.getLanguage();

            // An English locale divides by 1000, and any other language divides by 10000.
            // Formatted with ###,##0.00, 1234567 becomes 1,234.57 in English and 123.46 otherwise.
            if("en".equals(language)){
                result = NumberFormatPresident.numberFormatEmpty(values/1000, "###,##0.00");
            }else {
                result = NumberFormatPresident.numberFormatEmpty(values / 10000, "###,##0.00");
            }
        }
        return result;
    }
}
