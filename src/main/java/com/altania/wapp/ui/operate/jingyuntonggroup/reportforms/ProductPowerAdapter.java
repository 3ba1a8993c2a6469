/*
 * Binds the value columns of the report table, showing per-MW power, PR, theory power and grid
 * power for each row. setData copies the caller's list into the adapter's own list and redraws
 * every row, so later changes to the caller's list appear only after the next setData. Power
 * values go through handleValues, which scales them according to the locale's language before
 * formatting.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupGridPowerBean;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductPowerAdapter extends RecyclerView.Adapter<ProductPowerAdapter.ViewHolder> {

    private List<GroupGridPowerBean.GridPower> gridPowerList;
    
    private INameClickListener mListener;
    
    public void setData(List<GroupGridPowerBean.GridPower> gridPowerList) {
        // The adapter's list is created on the first call. Until then getItemCount reports 0.
        if (this.gridPowerList == null) {
            this.gridPowerList = new ArrayList<GroupGridPowerBean.GridPower>();
        }
        this.gridPowerList.clear();
        this.gridPowerList.addAll(gridPowerList);
        this.notifyDataSetChanged();
    }
    
    @Override
    public ProductPowerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_product_power_jyt, null, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupGridPowerBean.GridPower gridPower = gridPowerList.get(position);
        // A null row is skipped, so the recycled holder keeps the text it last showed.
        if (gridPower == null) {
            return;
        }
        holder.tvSingleMw.setText(handleValues(gridPower.getPerMWPower()));
        // PR is formatted straight with the two-decimal pattern, without the scaling the power
        // columns get.
        holder.tvPr.setText(NumberFormatPresident.numberFormatEmpty(gridPower.getPr(), "###,##0.00"));
        holder.tvTheoryPower.setText(handleValues(gridPower.getTheoryPower()));
        holder.tvGridPower.setText(handleValues(gridPower.getGridPower()));
    }

    @Override
    public int getItemCount() {
        return gridPowerList == null ? 0 : gridPowerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGridPower;
        private TextView tvTheoryPower;
        private TextView tvPr;
        private TextView tvSingleMw;
         
        public ViewHolder(View convertView) {
            super(convertView);
            tvGridPower = (TextView) convertView.findViewById(R.id.tv_grid_power);
            tvTheoryPower = (TextView) convertView.findViewById(R.id.tv_theory_power);
            tvPr = (TextView) convertView.findViewById(R.id.tv_pr);
            tvSingleMw = (TextView) convertView.findViewById(R.id.tv_single_mw);
        }
    }
    
    /**
     * Returns an empty string when Utils.isDoubleMinValue is true for the value. Otherwise it
     * divides by 1000 for English and by 10000 for any other language, then formats with
     * ###,##0.00. Example: 25000 becomes 25 in English and 2.5 otherwise before formatting.
     */
    private String handleValues(double num) {
        if (Utils.isDoubleMinValue(num)) {
            return "";
        }
        Resources resources = WApplication.getContext().getResources();
        // The language is read from the application context on every bind, so a locale change
        // shows on the next redraw.
        String lauguage = resources.getConfiguration().locale.getLanguage();
        if ("en".equals(lauguage)) {
            return NumberFormatPresident.numberFormatEmpty(num / 1000, "###,##0.00");
        }
        return NumberFormatPresident.numberFormatEmpty(num / 10000, "###,##0.00");
    }
}
