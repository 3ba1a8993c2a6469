/*
 * Binds each StationInverterInfo in a list to a reusable row. Each row shows the inverter id, a
 * working or stopped status with an animated image, cumulative and daily energy, installed
 * capacity and current power. Rows are recycled through a ViewHolder stored in the view's tag, so
 * every bind resets each colour, text and image rather than relying on the row's previous state.
 * Output power decides which status branch is shown. The animation started for the row bound last
 * is kept in a shared field that getAnim exposes.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

public class HouseholdInverterAdapter extends BaseAdapter {

    private List<StationInverterInfo> list;

    private Context context;

    /**
     * Reassigned on every getView call, so it holds only the drawable of the row bound most
     * recently, not one per row.
     */
    private AnimationDrawable animationDrawable;

    public AnimationDrawable getAnim() {
        return animationDrawable;
    }

    public HouseholdInverterAdapter(List<StationInverterInfo> list,
            Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return list == null ? 0 : list.size();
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
        final ViewHolder holder;
        // A fresh row is inflated against the parent without being attached, and its child views
        // are looked up once and cached in the holder; recycled rows skip both steps.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_household_inverter_listview, parent, false);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_inverter_name);
            holder.tvIsWork = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_show_1);

            holder.tvCul = (TextView) convertView
                    .findViewById(R.id.tv_ctotalpower);
            holder.tvCap = (TextView) convertView.findViewById(R.id.tv_cvol);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_cdaypower);
            holder.tvPerUnit = (TextView) convertView.findViewById(R.id.tv_per_unit);
            holder.tvPerUnitTitle = (TextView) convertView.findViewById(R.id.tv_per_unit_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(info.getInverterId());

        double mPower = info.getOutPower();

        // Zero output, or exactly Double.MIN_VALUE (the smallest positive double), counts as
        // stopped; any other value takes the working branch, so 0.0 shows the stop text and grey
        // colours while 0.5 shows the generating text and line colour.
        if (mPower == Double.MIN_VALUE || mPower == 0) {
            holder.tvPerUnit.setTextColor(context.getResources().getColor(R.color.commom_text_default));
            holder.tvPerUnitTitle.setTextColor(context.getResources().getColor(R.color.commom_text_default));

            holder.tvIsWork.setTextColor(context.getResources().getColor(R.color.commom_text_default));
            holder.tvIsWork.setText(R.string.stop_power_generating);

            holder.img.setImageResource(R.drawable.inverter_animation_failed);
            // The image resource is expected to be an animation list, since its drawable is cast
            // to AnimationDrawable here and in the other branch.
            animationDrawable = (AnimationDrawable) holder.img.getDrawable();

        } else {
            holder.tvPerUnit.setTextColor(context.getResources().getColor(R.color.power_report_line_color));
            holder.tvPerUnitTitle.setTextColor(context.getResources().getColor(R.color.power_report_line_color));

            holder.tvIsWork.setTextColor(context.getResources().getColor(R.color.power_report_line_color));
            holder.tvIsWork.setText(R.string.power_generating);

            holder.img.setImageResource(R.drawable.inverter_animation_work);
            animationDrawable = (AnimationDrawable) holder.img.getDrawable();
        }
        // Started after either branch, so whichever status image was just set begins animating.
        animationDrawable.start();

        holder.tvCul.setText(NumberFormatPresident.format(
                info.getCumulativePower(), "###,##0.00",
                "kWh"));
        // The capacity helper returns an array whose first two entries are joined with no
        // separator to form the shown text.
        String[] rows = Utils.handlePowerUnit5(info.getPvTotalCapacity());
        holder.tvCap.setText(rows[0] + rows[1]);
        // Both energy values use the pattern ###,##0.00 with a kWh suffix. The power text set next
        // is cleared, not left alone, when capacity is not positive, because a recycled row would
        // otherwise keep the previous inverter's value.
        holder.tvDay.setText(NumberFormatPresident.format(
                info.getDailyPower(), "###,##0.00",
                "kWh"));

        // 装机容量
        double total = info.getPvTotalCapacity();
        // 交流输出总功率
        double power = info.getOutPower();
        // 设备当前功率
        double per = NumberFormatPresident.getValue(power, total);
        // The current-power text is computed only when capacity is positive; otherwise it is cleared.
        if (total > Double.MIN_VALUE)
        holder.tvPerUnit.setText(NumberFormatPresident.format(per, "###,##0.00",
                "kW"));
        else
            holder.tvPerUnit.setText("");

        // Whether inflated or recycled, the returned row has had every cached view rewritten for
        // this position.
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private ImageView img;// 在线状态
        private TextView tvName;// 逆变器名称
        private TextView tvIsWork;// 是在工作
        private TextView tvCul;// 累计发电量
        private TextView tvCap;// 装机容量
        private TextView tvDay;// 今日发电量
        private TextView tvPerUnit; // 设备当前功率
        private TextView tvPerUnitTitle; // 设备当前功率标题
    }
}
