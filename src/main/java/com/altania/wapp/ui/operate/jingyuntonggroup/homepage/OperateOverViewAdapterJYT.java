/*
 * Feeds a grid with six KPI tiles taken from list entries 2 through 7, formatting each value, its
 * unit and its name. getView picks an English or default tile layout by locale. It formats the
 * value by whether its key is in GlobalConstants.PRESERVING_INTEGERS or PRESERVING_MW, and puts
 * the unit either after the value (English) or in a separate view.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.jingyuntonggroup.SpecialDateBean;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * 运营总览中gridview的Adapter
 */
public class OperateOverViewAdapterJYT extends BaseAdapter
{
    private Context mContext;
    private List<SpecialDateBean> mList;
    private LayoutInflater inflater;
    
    public OperateOverViewAdapterJYT(Context mContext, List<SpecialDateBean> mList)
    {
        super();
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount()
    {
        // At least 8 entries are needed because getView reads index position + 2 for positions 0
        // to 5. With fewer entries, or a null list, the grid is empty.
        if (null != mList && 8 <= mList.size()) {
            return 6;
        } else {
            return 0;
        }
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is chosen only when a new view is inflated; a recycled view keeps the
            // layout it was created with.
            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            if ("en".equals(language)) {
                convertView = inflater.inflate(R.layout.overview_grid_item_jyt_en, null);
            } else {
                convertView = inflater.inflate(R.layout.overview_grid_item_jyt, null);
            }
            holder = new ViewHolder();
            holder.text = (TextView)convertView.findViewById(R.id.tv_app_name);
            holder.value = (TextView)convertView.findViewById(R.id.tv_app_value);
            holder.unit = (TextView)convertView.findViewById(R.id.tv_app_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            
        }
        
        // Every tile gets match-parent width and a fixed height from the
        // gv_maintain_overview_height dimension.
        AbsListView.LayoutParams lp =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources()
                        .getDimensionPixelSize(R.dimen.gv_maintain_overview_height));
        
        convertView.setLayoutParams(lp);
        //  从第三项开始显示
        SpecialDateBean kpi = mList.get(position+2);
        
        if (kpi != null) {
            // Null, empty or N/A values are shown as they are (a null shows as the text null) and
            // skip number parsing. Any other non-numeric value makes parseDouble throw
            // NumberFormatException.
            boolean noValue = kpi.getValue() == null || "".equals(kpi.getValue()) || "N/A".equals(kpi.getValue());
            if (noValue) {
                holder.value.setText("" + kpi.getValue());
            } else {
                List<String> PRESERVING_INTEGERS =
                        Arrays.asList(GlobalConstants.PRESERVING_INTEGERS);
                // Keys in PRESERVING_INTEGERS pass an integer grouping pattern first; all other
                // keys pass two-decimal patterns.
                if (PRESERVING_INTEGERS.contains(kpi.getKey())) {
                    holder.value.setText(NumberFormatPresident.numberFormatGt2(Double.parseDouble(kpi.getValue()),
                            "###,###",
                            "###,##0.00"));
                } else {
                    holder.value.setText(NumberFormatPresident.numberFormatGt3(Double.parseDouble(kpi.getValue()),
                            "###,##0.00",
                            "###,##0.00"));
                }
            }
            
            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            List<String> PRESERVING_MW = Arrays.asList(GlobalConstants.PRESERVING_MW);
            // Power keys replace the text set above with the handlePowerUnit3Three value, and take
            // their unit from element 1 instead of kpi.getUnit(). In English the unit is appended
            // to the value after a space.
            if (!noValue && PRESERVING_MW.contains(kpi.getKey())) {
                String[] showtext = Utils.handlePowerUnit3Three(Double.parseDouble(kpi.getValue()));
                holder.value.setText(showtext[0]);
                if ("en".equals(language)) {
                    holder.value.append(" " + showtext[1]);
                } else {
                    holder.unit.setText(showtext[1]);
                }
            } else {
                if ("en".equals(language)) {
                    holder.value.append(" " + kpi.getUnit());
                } else {
                    holder.unit.setText(kpi.getUnit());
                }
            }
            
            String kpiName = kpi.getName();
            // Breaks the name before its last opening parenthesis, so Yield(kWh) becomes Yield, a
            // newline, then (kWh).
            if (!TextUtils.isEmpty(kpiName) && kpiName.contains("(")) {
                kpiName = kpiName.substring(0, kpiName.lastIndexOf("(")) + "\n"
                        + kpiName.substring(kpiName.lastIndexOf("("), kpiName.length());
            }
            holder.text.setText(kpiName);
        }
        return convertView;
    }
    
    private static class ViewHolder
    {
        TextView text;
        TextView value;
        TextView unit;
    }
}
