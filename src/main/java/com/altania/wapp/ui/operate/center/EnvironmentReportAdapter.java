/*
 * Backs the environment report table. Row 0 is a header: its first cell names the period unit and
 * its other cells name the two series. Each later row shows one time label with its CO2 and coal
 * values. setData merges the activity's map into mData, pulls the label and value arrays out by
 * header-string keys and asks the list to redraw. getCount and getView then read those arrays,
 * showing the last entry first.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class EnvironmentReportAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Strings from time_period_table_head. Indexes 0 to 3 are the headings for HOUR, DAY, MONTH
     * and YEAR, and 4 and 5 head the two value columns. Indexes 1, 4 and 5 also serve as map keys.
     */
    private String[] mTitle;
    /**
     * Entries build up across setData calls and nothing is removed, so a key missing from a new
     * map keeps its earlier array.
     */
    private Map<String, Object> mData = new HashMap<String, Object>();
    private String[] mUnit = new String[] {};
    private double[] mCO2Emission;
    private double[] mCoalSave;
    private StatisticUnit statisticUnit;

    public EnvironmentReportAdapter(Context context) {
        super();
        this.mContext = context;
        Resources res = mContext.getResources();
        mTitle = res.getStringArray(R.array.time_period_table_head);
    }

    public void setData(Map<String, Object> data, StatisticUnit unit) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            mData.put(e.getKey(), e.getValue());
        }
        statisticUnit = unit;

        // Labels, CO2 values and coal values are looked up by header strings. A key that was never
        // supplied leaves its field null, and getCount then returns 0.
        mUnit = (String[]) mData.get(mTitle[1]);
        mCO2Emission = (double[]) mData.get(mTitle[0+4]);
        mCoalSave = (double[]) mData.get(mTitle[0+5]);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        String[] temp = (String[]) mData.get(mTitle[1]);
        // Adds one row for the header. With no label array the table is empty, header included;
        // for example, 12 labels give 13 rows.
        return temp == null ? 0 : (temp.length + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_three, parent, false);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.emission = (TextView) convertView.findViewById(R.id.tv_itemone);
            holder.save = (TextView) convertView.findViewById(R.id.tv_itentwo_value);
            holder.divider = (TextView) convertView.findViewById(R.id.line_gap2);
            holder.itemBody = (LinearLayout)convertView.findViewById(R.id.item_body);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are recycled, so each branch resets the colors, backgrounds and divider that the
        // other branch sets.
        if (position == 0) {
            swicthCycle(holder);
        } else {
            holder.divider.setVisibility(View.VISIBLE);

            // 第一列
            holder.unit.setTextColor(mContext.getResources().getColor(R.color.table_title));
            // Rows read the arrays from the end backward. With 3 labels, getCount is 4, so
            // position 1 reads index 2 and position 3 reads index 0. Both value arrays need at
            // least as many entries as mUnit.
            holder.unit.setText(mUnit[getCount() - position - 1] + "");
            // 第二列
            double co2Emission = mCO2Emission[getCount() - position - 1];
            holder.emission.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
            holder.emission.setText(NumberFormatPresident.numberFormat(co2Emission, "###,##0.00"));
            // 第三列
            double coalSave = mCoalSave[getCount() - position - 1];
            holder.save.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
            holder.save.setText(NumberFormatPresident.numberFormat(coalSave, "###,##0.00"));

            holder.unit.setBackgroundResource(R.drawable.kpi_item_head);
            // Data rows alternate backgrounds, with odd positions, starting at row 1, taking the
            // second one.
            if(position%2==0){
            	holder.itemBody.setBackgroundResource(R.drawable.kpi_background_one);
            }else{
            	holder.itemBody.setBackgroundResource(R.drawable.kpi_background_two);
            }
        }

        return convertView;
    }
    
    private static class ViewHolder {
        TextView unit;
        TextView emission;
        TextView save;
        TextView divider;
        LinearLayout itemBody;
    }

    // 列表头变化
    private void swicthCycle(ViewHolder holder) {
    	holder.unit.setTextColor(mContext.getResources().getColor(R.color.table_title));
        // The heading depends on the unit last passed to setData.
        switch (statisticUnit) {
            case HOUR:
            	holder.unit.setText(mTitle[0]);
                break;
            case DAY:
            	holder.unit.setText(mTitle[1]);
                break;
            case MONTH:
            	holder.unit.setText(mTitle[2]);
                break;
            case YEAR:
            	holder.unit.setText(mTitle[3]);
                break;
            default:
            	holder.unit.setText(mContext.getResources().getString(R.string.invalid));
                break;
        }
        holder.emission.setTextColor(mContext.getResources().getColor(R.color.table_title));
        // Characters 2 to 3 of the CO2 heading are drawn as a half-size subscript.
        holder.emission.setText(Utils.str2SubscriptSpan(mTitle[4], 2, 3, 0.5f));
        holder.save.setTextColor(mContext.getResources().getColor(R.color.table_title));
        holder.save.setText(mTitle[5]);

        // Clears the styling that a recycled data-row view may still carry.
        holder.unit.setBackgroundResource(0);
        holder.itemBody.setBackgroundColor(Color.WHITE);
        holder.divider.setVisibility(View.INVISIBLE);

    }

}
