/*
 * Binds the value columns of the completion-rate table, one row per entry in the list passed to
 * setData. handleValues scales three of the values by locale before formatting; the completion
 * rate is formatted without scaling.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupCompletionRateBean;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanApprochAdapter extends RecyclerView.Adapter<PlanApprochAdapter.ViewHolder> {
    private List<GroupCompletionRateBean.CompletionRate> mCompletionRateList;

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list show
     * up only after the next setData call.
     */
    public void setData(List<GroupCompletionRateBean.CompletionRate> list) {
        if (mCompletionRateList == null) {
            mCompletionRateList = new ArrayList<>();
        }
        mCompletionRateList.clear();
        mCompletionRateList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_plan_approch_jyt, null,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupCompletionRateBean.CompletionRate bean = mCompletionRateList.get(position);
        if (bean == null) {
            return;
        }
        holder.tvLossPower.setText(handleValues(bean.getLossPower()));
        // The completion rate is formatted with pattern "###,##0.00" and is not divided first.
        holder.tvProductPowerRatio.setText(NumberFormatPresident.numberFormatEmpty(bean.getCompletionRate(),
                "###,##0.00"));
        holder.tvTheoryPower.setText(handleValues(bean.getTheoryPower()));
        holder.tvGridPower.setText(handleValues(bean.getGridPower()));
    }

    @Override
    public int getItemCount() {
        return mCompletionRateList == null ? 0 : mCompletionRateList.size();
    }

    /**
     * Values that Utils.isDoubleMinValue flags show as blank. Otherwise English locales divide by
     * 1000 and all others by 10000; for example 25000 gives "25.00" in English and "2.50"
     * otherwise.
     */
    private String handleValues(double value) {
        if (Utils.isDoubleMinValue(value)) {
            return "";
        }
        // The locale is read again on every call, so the scaling follows the app context's current
        // configuration.
        String language = WApplication.getContext().getResources().getConfiguration().locale.getLanguage();
        String str;
        if ("en".equals(language)) {
            str = NumberFormatPresident.numberFormatEmpty(value / 1000.0, "###,##0.00");
        } else {
            str = NumberFormatPresident.numberFormatEmpty(value / 10000.0, "###,##0.00");
        }
        return str;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTheoryPower;
        TextView tvGridPower;
        TextView tvProductPowerRatio;
        TextView tvLossPower;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTheoryPower = itemView.findViewById(R.id.tv_theory_power);
            tvGridPower = itemView.findViewById(R.id.tv_grid_power);
            tvProductPowerRatio = itemView.findViewById(R.id.tv_product_power_ratio);
            tvLossPower = itemView.findViewById(R.id.tv_loss_power);
        }
    }
}
