/*
 * Adapter for a table with one header row followed by one row per year, each row holding two
 * percentage rates. The constructor builds two-digit year labels for as many entries as the rate
 * arrays have. It also keeps each series' maximum rounded to one decimal. getView reads the arrays
 * from the end, so the last element appears first. A cell is colored when its rounded value equals
 * its series maximum. Rows are recycled through a holder stored as the view tag.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.ui.common.Utils;

import java.util.Map;

public class StationFaultAdapter extends BaseAdapter {
    private String mYears[];
    private Context mContext;
    private double mInverterFRates[];
    private double mPvModuleFRates[];
    private double mOneMax;
    private double mTwoMax;

    /**
     * Both rate arrays should be the same length: the year labels and the row count come from
     * inverterFRates alone, while getView indexes pvModuleFRates with the same position.
     */
    public StationFaultAdapter(Context context, double inverterFRates[], double pvModuleFRates[], double oneMax,
                               double twoMax) {
        Map<String, Object> mMap = Utils.transItems(handleYear(inverterFRates.length), new String[]{"year",
                "inverterFRates", "pvModuleFRates"}, inverterFRates, pvModuleFRates);
        this.mContext = context;
        this.mInverterFRates = (double[]) mMap.get("inverterFRates");
        this.mPvModuleFRates = (double[]) mMap.get("pvModuleFRates");
        this.mYears = (String[]) mMap.get("year");
        // Rounding the maxima with the same "###.0" pattern that getView uses lets the highlight
        // test compare doubles with ==. Without it, a maximum of 12.34 would never match its
        // cell's rounded value 12.3.
        mOneMax = Double.parseDouble(NumberFormatPresident.numberFormat(oneMax, "###.0"));
        mTwoMax = Double.parseDouble(NumberFormatPresident.numberFormat(twoMax, "###.0"));
    }

    /**
     * 表格年份从现在往前数
     *
     * @param length
     * @return
     */
    private String[] handleYear(int length) {
        String[] years = new String[length];
        // Starts length-1 years before the current year so that the last label is the current
        // year; for length 3 and current year Y the labels are Y-2, Y-1 and Y.
        int year = Integer.parseInt(com.altania.wapp.platform.util.Utils.getNowYear()) - length + 1;
        for (int index = 0; index < years.length; index++) {
            years[index] = year + index + "";
            // Drops the first two characters, which leaves the last two digits of a four-digit
            // year.
            years[index] = years[index].substring(2);
        }
        return years;
    }

    @Override
    public int getCount() {
        // The extra row is the header at position 0.
        return mInverterFRates.length + 1;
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
    public int getViewTypeCount() {
        // The header row and the data rows are recycled separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its holder in the tag, so only new rows are inflated and looked up.
        View row = convertView;
        FaultRowHolder holder = null;
        if (null == row) {
            row = View.inflate(mContext, R.layout.listview_item_three, null);
            holder = new FaultRowHolder();
            holder.unitText = (TextView) row.findViewById(R.id.tv_unit);
            holder.itemOneText = (TextView) row.findViewById(R.id.tv_itemone);
            holder.itemTwoText = (TextView) row.findViewById(R.id.tv_itentwo_value);
            holder.gapLine = (TextView) row.findViewById(R.id.line_gap2);
            row.setTag(holder);
        } else {
            holder = (FaultRowHolder) row.getTag();
        }
        // Position 0 is the header. Every other position maps to array index length - position, so
        // with 5 values position 1 shows index 4 and position 5 shows index 0. mYears is indexed
        // the same way.
        if (position == 0) {

            holder.itemOneText.setTextColor(mContext.getResources().getColor(R.color.table_title));
            holder.itemOneText.setText(mContext.getResources().getString(R.string.invert_percent));
            holder.itemOneText.setPadding(0, 10, 0, 0);

            holder.itemTwoText.setTextColor(mContext.getResources().getColor(R.color.table_title));
            holder.itemTwoText.setText(mContext.getResources().getString(R.string.pvmodule_percent));
            holder.itemTwoText.setPadding(0, 10, 0, 0);

            holder.unitText.setTextColor(mContext.getResources().getColor(R.color.table_title));
            holder.unitText.setText(mContext.getResources().getString(R.string.radiation_all));
            holder.unitText.setPadding(0, 10, 0, 0);

            holder.gapLine.setVisibility(View.INVISIBLE);
            row.setBackgroundResource(R.drawable.bg_white);
            holder.unitText.setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
        } else {
            holder.unitText.setTextColor(mContext.getResources().getColor(R.color.table_title));
            holder.unitText.setText(mYears[mYears.length - position]);
            holder.unitText.setBackgroundResource(R.drawable.item_head);
            // A cell is highlighted only when there is more than one value to compare and the
            // maximum is positive, so a single value or an all-zero series stays in the normal
            // color.
            if ((mInverterFRates.length > 1)
                && (mOneMax > 0)
                && Double.parseDouble(NumberFormatPresident.numberFormat(mInverterFRates[mInverterFRates.length
                    - position], "###.0")) == mOneMax) {
                holder.itemOneText.setTextColor(mContext.getResources().getColor(R.color.colorfd3d3d));
            } else {
                holder.itemOneText.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
            }
            if ((mPvModuleFRates.length > 1)
                && (mTwoMax > 0)
                && Double.parseDouble(NumberFormatPresident.numberFormat(mPvModuleFRates[mPvModuleFRates.length
                    - position], "###.0")) == mTwoMax) {
                holder.itemTwoText.setTextColor(mContext.getResources().getColor(R.color.colorfd3d3d));
            } else {
                holder.itemTwoText.setTextColor(mContext.getResources().getColor(R.color.tv_text_group_table_item));
            }
            holder.itemOneText.setText(NumberFormatPresident.numberFormat(mInverterFRates[mInverterFRates.length
                - position], "###,##0.0", "%"));
            holder.itemTwoText.setText(NumberFormatPresident.numberFormat(mPvModuleFRates[mPvModuleFRates.length
                - position], "###,##0.0", "%"));

            // Choosing the background by position parity gives alternating row stripes; it is set
            // on every data row because rows are recycled.
            if (position % 2 == 0) {
                row.setBackgroundResource(R.drawable.kpi_background_one);
            } else {
                row.setBackgroundResource(R.drawable.kpi_background_two);
            }
        }
        return row;

    }

    /**
     * 容器
     */
    private class FaultRowHolder {
        /**
         * Child views of one row, cached so that recycled rows skip findViewById.
         */
        TextView unitText;
        TextView itemOneText;
        TextView itemTwoText;
        TextView gapLine;
    }

}
