/*
 * Binds MarketDealingBean.ChildList entries to table rows, each with a name and three formatted
 * numbers. The list and Context come from the constructor and are read on every getView.
 * setZoneType changes only the color of the name text, and the change shows the next time rows are
 * bound. Rows are recycled through a ViewHolder kept in the view tag, so each bind has to
 * overwrite what it shows.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.MarketDealingBean;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.List;

public class MarketDealingTotalAdapter extends BaseAdapter {
    /**
     * Defaults to 1, which picks the first of the two name colors in getView; any other value
     * picks the second.
     */
    private int zoneType = 1;
    private List<MarketDealingBean.ChildList> mList;
    private Context mContext;

    public MarketDealingTotalAdapter(List<MarketDealingBean.ChildList> list, Context context) {
        mList = list;
        mContext = context;

    }

    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable id is exposed; getView reads mList by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MarketDealingBean.ChildList item = mList.get(i);
        ViewHolder holder;
        // A row view is inflated only when the ListView has none to recycle, so findViewById runs
        // once per row view and the holder serves every later bind.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_market_dealing_total, null, false);
            holder.tvProvinceNameTotal = (TextView) view.findViewById(R.id.tv_province_name_total);
            holder.tvTotalPower = (TextView) view.findViewById(R.id.tv_total_power);
            holder.tvAveragePrice = (TextView) view.findViewById(R.id.tv_average_price);
            holder.tvTotalGmv = (TextView) view.findViewById(R.id.tv_total_gmv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set a color because a recycled row keeps the color from its previous bind;
        // after setZoneType(2), every row bound afterwards gets #333333.
        if (zoneType == 1) {
            holder.tvProvinceNameTotal.setTextColor(Color.parseColor("#2ba8e9"));
        } else {
            holder.tvProvinceNameTotal.setTextColor(Color.parseColor("#333333"));
        }
        if (item != null) {
            holder.tvProvinceNameTotal.setText(item.getChildName());
            // The patterns differ only in fraction digits: three for power, two for average price
            // and four for GMV.
            holder.tvTotalPower.setText(NumberFormatPresident.numberFormatEmpty(item.getChildTotalPower(), "###,##0.000"));
            holder.tvAveragePrice.setText(NumberFormatPresident.numberFormatEmpty(item.getChildAveragePrice(), "###,##0.00"));
            holder.tvTotalGmv.setText(NumberFormatPresident.numberFormatEmpty(item.getChildTotalGmv(), "###,##0.0000"));
        }
        return view;
    }

    public class ViewHolder {
        TextView tvProvinceNameTotal;
        TextView tvTotalPower;
        TextView tvAveragePrice;
        TextView tvTotalGmv;
    }
}
