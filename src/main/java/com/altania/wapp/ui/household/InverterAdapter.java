/*
 * Shows each StationInverterInfo as a card-style row with a coloured header, the inverter id,
 * daily and cumulative energy, installed capacity and efficiency. getView inflates a row once and
 * caches its child views in a ViewHolder held in the view tag. On each bind it rewrites every
 * field, including the header background, so recycled rows carry no stale values.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

class InverterAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<StationInverterInfo> list;

    private Context context;

    public InverterAdapter(List<StationInverterInfo> list,
                           Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StationInverterInfo info = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.household_inverter_item, null);
            holder = new ViewHolder();
            holder.llytTop = (LinearLayout) convertView.findViewById(R.id.llyt_top);
            holder.name = (TextView) convertView.findViewById(R.id.tv_inverter_name);
            holder.dayPower = (TextView) convertView.findViewById(R.id.tv_inverter_power);
            holder.allPower = (TextView) convertView.findViewById(R.id.tv_inverter_count_power);
            holder.capacity = (TextView) convertView.findViewById(R.id.tv_total_capacity);
            holder.efficiency = (TextView) convertView.findViewById(R.id.tv_efficiency);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Header colours repeat in a cycle of three by position: position 7 gives 7 % 3 = 1 and so
        // the second shape, while positions 0, 3 and 6 all use the first.
        int number = position % 3;
        // Initialised to the first shape so resId is definitely assigned even though the switch
        // has no default; non-negative positions always yield 0, 1 or 2.
        int resId = R.drawable.household_inverter_list_item_top_shape1;
        switch (number) {
            case 0:
                resId = R.drawable.household_inverter_list_item_top_shape1;
                break;
            case 1:
                resId = R.drawable.household_inverter_list_item_top_shape2;
                break;
            case 2:
                resId = R.drawable.household_inverter_list_item_top_shape3;
                break;
        }
        holder.llytTop.setBackgroundResource(resId);

        holder.name.setText(list.get(position).getInverterId());
        holder.dayPower.setText(NumberFormatPresident
                .format(info.getDailyPower(), "###,##0.00", "kWh"));
        holder.allPower.setText(NumberFormatPresident
                .format(info.getCumulativePower(), "###,##0.00", "kWh"));
        // The capacity helper's first two entries are joined with no separator to form the shown
        // text.
        String[] rows = Utils.handlePowerUnit5(info.getPvTotalCapacity());
        holder.capacity.setText(rows[0] + rows[1]);
        // Efficiency goes through numberFormat with a percent suffix, while the energy fields
        // above use format with a kWh suffix.
        holder.efficiency.setText(NumberFormatPresident.numberFormat(info.getEfficiency(), "###,##0.00", "%"));

        return convertView;
    }

    /**
     * Holds the row's views found once at inflation, so binding needs no further lookups.
     */
    class ViewHolder {
        LinearLayout llytTop;
        TextView name;
        TextView dayPower;
        TextView allPower;
        TextView capacity;
        TextView efficiency;
    }
}
