/*
 * Binds a list of PlanApproch records to list rows, one row per record, showing four energy
 * values, a fulfilment ratio, a station type and an inverter type. setData replaces the adapter's
 * copy of the list and notifies the list view, which then calls getCount and getView. getView
 * inflates or recycles a row, caches its TextViews in a ViewHolder tag and fills them. Energy
 * values go through handleUnit, whose divisor depends on the app language.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.PlanApprochBean.PlanApproch;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanApprochAdapter extends BaseAdapter{
    /**
     * Created by the first setData call and kept afterwards; until then it is null, which getCount
     * reports as zero rows.
     */
    private List<PlanApproch> planApprochList;
    private Context mContext;

    public PlanApprochAdapter(Context context){
        mContext = context;
    }

    public void setData(List<PlanApproch> data){
        if(planApprochList == null){
            planApprochList = new ArrayList<>();
        }
        // The adapter keeps its own list. Clearing and then copying means later edits to the
        // caller's list do not change the rows, and a null argument leaves the adapter empty.
        planApprochList.clear();
        if(data != null) {
            planApprochList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return planApprochList == null ? 0 : planApprochList.size();
    }

    @Override
    public Object getItem(int position) {
        return planApprochList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        ViewHolder h = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once. Recycled rows carry that ViewHolder in their tag.
        if(convertView == null){
            h = new ViewHolder();
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_listview_group_plan_approch, null, false);
            h.tvPlanlimit = (TextView) contentView.findViewById(R.id.tv_group_plan_limit);
            h.tvPlanPower = (TextView) contentView.findViewById(R.id.tv_group_plan_power);
            h.tvPowerRadio = (TextView) contentView.findViewById(R.id.tv_group_plan_power_radio);
            h.tvProductPower = (TextView) contentView.findViewById(R.id.tv_group_product_power);
            h.tvTheroyPower = (TextView) contentView.findViewById(R.id.tv_group_plan_theory_power);
            h.tvStationType = (TextView) contentView.findViewById(R.id.tv_group_plan_station_type);
            h.tvInverterType = (TextView) contentView.findViewById(R.id.tv_group_plan_inverter_type);
            contentView.setTag(h);
        }else{
            h = (ViewHolder) convertView.getTag();
        }
        PlanApproch data = planApprochList.get(position);

        h.tvPlanlimit.setText(handleUnit(data.getPowerBrownoutValue()));
        h.tvPlanPower.setText(handleUnit(data.getPlanPower()));
        h.tvProductPower.setText(handleUnit(data.getProductPower()));
        h.tvTheroyPower.setText(handleUnit(data.getTheoryPower()));

        // Ratios flagged by Utils.isDoubleMinValue show "N/A" instead of a number.
        if(Utils.isDoubleMinValue(data.getFulfilmentRatio())){
            h.tvPowerRadio.setText("N/A");
        }else{
            h.tvPowerRadio.setText(NumberFormatPresident.numberFormat(data.getFulfilmentRatio(), "###,##0.00"));
        }

        // TextUtils.isEmpty is true for both null and "", and either case shows the invalid_value
        // string resource.
        if(TextUtils.isEmpty(data.getStationType())){
            h.tvStationType.setText(mContext.getResources().getString(R.string.invalid_value));
        }else{
            h.tvStationType.setText(data.getStationType());
        }

        if(TextUtils.isEmpty(data.getInverterType())){
            h.tvInverterType.setText(mContext.getResources().getString(R.string.invalid_value));
        }else{
            h.tvInverterType.setText(data.getInverterType());
        }
        return contentView;
    }

    /**
     * Flagged values give "N/A". Otherwise English divides by 1000 and other languages by 10000
     * before formatting with ###,##0.00; for example, 25000 becomes 25 in English and 2.5
     * otherwise.
     */
    private String handleUnit(double data){
        if(Utils.isDoubleMinValue(data)){
            return "N/A";
        }
        if(WappLanguage.isEnglish()){
            return NumberFormatPresident.numberFormat(data / 1000, "###,##0.00");
        }else{
            return NumberFormatPresident.numberFormat(data / 10000, "###,##0.00");
        }
    }

    class ViewHolder{
        TextView tvPlanlimit;
        TextView tvPlanPower;
        TextView tvPowerRadio;
        TextView tvProductPower;
        TextView tvTheroyPower;
        TextView tvStationType;
        TextView tvInverterType;
    }
}
