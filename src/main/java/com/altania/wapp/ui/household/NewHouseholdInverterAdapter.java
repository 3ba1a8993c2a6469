/*
 * Binds a list of inverter records to rows showing name, model, running state, per-unit output,
 * cumulative, installed and daily energy, and an alarm badge. getView reuses rows through a
 * ViewHolder stored as the row's tag and decides the running state from output power, choosing
 * between two animated status icons. Values of -1 are shown as "N/A". The animation of the most
 * recently bound row is kept in a field that getAnim returns, and setData swaps in a new list and
 * refreshes.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.household.NewStationInverterInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

/**
 * 逆变器适配器
 * <p>
 */
public class NewHouseholdInverterAdapter extends BaseAdapter {
    private Context context;
    private List<NewStationInverterInfo> list;
    /**
     * Overwritten on every getView call, so it holds only the last bound row's status animation,
     * not one per row.
     */
    private AnimationDrawable animationDrawable;

    /**
     * @Title NewHouseholdInverterAdapter
     * @Description 构造方法
     * @param list 列表数据
     * @param context 上下文参数
     */
    public NewHouseholdInverterAdapter(List<NewStationInverterInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * @Title getAnim
     * @Description 获得动画
     * @return 最近一次设置的动画
     */
    public AnimationDrawable getAnim() {
        return animationDrawable;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        NewStationInverterInfo ti = list.get(position);
        View view = null;
        // A new row is inflated and its views looked up once, then stored in the tag; a recycled
        // row reads the holder back and still carries the previous item's texts and colours, so
        // every view is written again below.
        if (convertView == null) {
            holder = new ViewHolder();
            view =
                    LayoutInflater.from(context).inflate(
                            R.layout.new_item_household_inverter_listview, parent, false);
            holder.tvWarningCount = (TextView) view.findViewById(R.id.tv_times);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvIsWork = (TextView) view.findViewById(R.id.tv_content);
            holder.img = (ImageView) view.findViewById(R.id.iv_show_1);
            holder.tvCul = (TextView) view.findViewById(R.id.tv_ctotalpower);
            holder.tvCap = (TextView) view.findViewById(R.id.tv_cvol);
            holder.tvDay = (TextView) view.findViewById(R.id.tv_cdaypower);
            holder.tvPerUnit = (TextView) view.findViewById(R.id.tv_per_unit);
            holder.tvPerUnitTitle = (TextView) view.findViewById(R.id.tv_per_unit_title);
            holder.tvInverterModel = (TextView) view.findViewById(R.id.tv_inverter_model);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.tvName.setText(ti.getInverterName());
        holder.tvInverterModel.setText(ti.getInverterModel());
        double power = ti.getOutPower();
        double capacity = ti.getPvTotalCapacity();
        // Double.MIN_VALUE is the smallest positive double and is treated as no value; it and any
        // power of zero or less count as stopped, giving default-coloured texts, "N/A" per unit
        // and the failed animation.
        if (power == Double.MIN_VALUE || power <= 0) {
            holder.tvIsWork.setTextColor(context.getResources().getColor(R.color.commom_text_default));
            holder.tvIsWork.setText(R.string.stop_power_generating);
            holder.tvPerUnit.setTextColor(context.getResources().getColor(R.color.commom_text_default));
            holder.tvPerUnit.setText("N/A");
            holder.tvPerUnitTitle.setTextColor(context.getResources().getColor(R.color.commom_text_default));
            holder.img.setImageResource(R.drawable.inverter_animation_failed);
            animationDrawable = (AnimationDrawable) holder.img.getDrawable();
        } else {
            if (capacity != Double.MIN_VALUE && capacity > 0) {
                // Capacity is divided by 1000 before use, e.g. 5000 becomes 5. A missing or
                // non-positive capacity leaves the per-unit text empty.
                double tempValue = NumberFormatPresident.getValue(power, capacity/1000);
                holder.tvPerUnit.setText(NumberFormatPresident.format(tempValue, "###,##0.00", "kW"));
                Log.e("6666666", "Capacity ---" + String.valueOf(ti.getPvTotalCapacity()) + "====Power ---" + String.valueOf(ti.getOutPower())
                        + "====tempValue ---" + String.valueOf(tempValue));
            } else {
                holder.tvPerUnit.setText("");
            }
            // While generating, the status text, the per-unit value and its title all use
            // power_report_line_color.
            holder.tvPerUnit.setTextColor(context.getResources().getColor(R.color.power_report_line_color));
            holder.tvPerUnitTitle.setTextColor(context.getResources().getColor(R.color.power_report_line_color));
            holder.tvIsWork.setTextColor(context.getResources().getColor(R.color.power_report_line_color));
            holder.tvIsWork.setText(R.string.power_generating);
            holder.img.setImageResource(R.drawable.inverter_animation_work);
            animationDrawable = (AnimationDrawable) holder.img.getDrawable();
        }

        // Starts whichever animation the branch above picked, so every bound row's icon animates.
        animationDrawable.start();
        // -1 marks a missing value; cumulative, capacity and daily energy are each checked on
        // their own, so one can show "N/A" while the others show numbers.
        if (ti.getCumulativePower() == -1) {
            holder.tvCul.setText("N/A");
        } else {
            holder.tvCul.setText(NumberFormatPresident.format(ti.getCumulativePower(), "###,##0.00", "kWh"));
        }

        if (ti.getPvTotalCapacity() == -1) {
            holder.tvCap.setText("N/A");
        } else {
            // Capacity is divided by 1000 before handlePowerUnit5, and the first two elements of
            // its result are joined with no separator.
            String[] capacityArr = Utils.handlePowerUnit5(ti.getPvTotalCapacity()/1000);
            String capacityStr = capacityArr[0] + capacityArr[1];
            holder.tvCap.setText(capacityStr);
        }

        if (ti.getDailyPower() == -1) {
            holder.tvDay.setText("N/A");
        } else {
            holder.tvDay.setText(NumberFormatPresident.format(ti.getDailyPower(), "###,##0.00", "kWh"));
        }

        setWraningColorAndNum(holder, ti);
        return view;
    }

    /**
     * @Title setWraningColorAndNum
     * @Description 设置报警的颜色和对应个数
     * @param holder holder对象
     * @param ti 逆变器信息
     */
    private void setWraningColorAndNum(ViewHolder holder, NewStationInverterInfo ti) {
        // Only the highest-priority kind picks the badge background: important first, then normal,
        // then notice; with no alarms the background is cleared with resource 0.
        int maxAlarmLevel;
        int normalAlarmNum = ti.getNormalAlarmNum();
        int importAlarmNum = ti.getImporterAlarmNum();
        int tipAlarmNum = ti.getNoticeAlarmNum();

        if (importAlarmNum > 0) {
            maxAlarmLevel = 1;
        } else if (normalAlarmNum > 0) {
            maxAlarmLevel = 2;
        } else if (tipAlarmNum > 0){
            maxAlarmLevel = 3;
        } else {
            maxAlarmLevel = 0;
        }

        // 设置颜色
        switch (maxAlarmLevel) {
            case 1:
                holder.tvWarningCount.setBackgroundResource(R.drawable.invert_important_wraning_alarm);
                break;
            case 2:
                holder.tvWarningCount.setBackgroundResource(R.drawable.invert_normal_wraning_alarm);
                break;
            case 3:
                holder.tvWarningCount.setBackgroundResource(R.drawable.invert_tip_wraning_alarm);
                break;
            default:
                holder.tvWarningCount.setBackgroundResource(0);
                break;
        }

        // 设置报警数量
        int wraningCount = normalAlarmNum + importAlarmNum + tipAlarmNum;
        String wraningStr = "";
        if (wraningCount != 0) {
            if (wraningCount > 99) {
                wraningStr = "99+";
            } else if (wraningCount < 1e-6) {
                wraningStr = "";
            } else {
                wraningStr = String.valueOf(wraningCount);
            }
        }
        holder.tvWarningCount.setText(wraningStr);

    }

    /**
     * @Title setData
     * @Description 更新列表数据并刷新
     * @param list 列表数据
     */
    public void setData(List<NewStationInverterInfo> list) {
        // The adapter keeps this list reference itself, so later changes to that list appear only
        // after another notifyDataSetChanged.
        this.list = list;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView tvName;// 名字
        private TextView tvIsWork;// 显示是否正在发电
        private TextView tvCap;// 装机容量
        private TextView tvCul;// 累计发电量
        private TextView tvDay;// 当日发电量
        private TextView tvPerUnit;// per unit
        private TextView tvPerUnitTitle; // per unit title
        private TextView tvInverterModel; // 逆变器型号
        private TextView tvWarningCount; // 警告个数
        /**
         * Status icon; its drawable is cast to AnimationDrawable after each setImageResource.
         */
        private ImageView img;
    }
}
