/*
 * Supplies alarm rows to the list in AlarmFragment. setList copies the given rows into the
 * adapter's own list and triggers a redraw. getView inflates a row layout only when no recycled
 * view is given, caches its text views in a ViewHolder stored as the view's tag, and fills in
 * station, device, alarm name, raised time and a coloured status label. The fragment reads rows
 * back through getCount and getList, because getItem and getItemId return fixed values.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragmentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until the first setList call. getCount treats that as zero rows, so getView is not
     * asked for a row before then.
     */
    private List<AlarmMessageInfo> mAlarmMessageInfoList;

    public AlarmFragmentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the caller's rows instead of keeping the caller's list, so later edits to it are not
     * shown until the next call. Passing null leaves the adapter empty.
     */
    public void setList(List<AlarmMessageInfo> collection) {
        if (mAlarmMessageInfoList == null) {
            mAlarmMessageInfoList = new ArrayList<>();
        }
        mAlarmMessageInfoList.clear();
        if (collection != null) {
            mAlarmMessageInfoList.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public List<AlarmMessageInfo> getList() {
        return mAlarmMessageInfoList;
    }

    @Override
    public int getCount() {
        return mAlarmMessageInfoList == null ? 0 : mAlarmMessageInfoList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // position is always below getCount, so the list is non-null whenever this runs.
        AlarmMessageInfo mAlarmMessageInfo = mAlarmMessageInfoList.get(position);
        // 优化ListView
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_main_alarm_item, null, false);
            holder = new ViewHolder();
            holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.tvAlarmName = (TextView) convertView.findViewById(R.id.tv_alarm_name);
            holder.tvRasiedDate = (TextView) convertView.findViewById(R.id.tv_rasied_date);
            holder.tvCheckStatus = (TextView) convertView.findViewById(R.id.tv_check_status);
            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
            // The holder travels with the recycled view, so findViewById runs only when a row view
            // is first inflated.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != mAlarmMessageInfo) {
            holder.tvStationName.setText(mAlarmMessageInfo.getsName());
            holder.tvAlarmName.setText(mAlarmMessageInfo.getAlarmName());
            holder.tvRasiedDate.setText(Utils.getLongTimeYYMMDDHHmmss3(
                    mAlarmMessageInfo.getHappenTime()));

            // State 0 is drawn in red and any other state in dark grey. getAlarmState must parse
            // as a decimal integer here and again for the label below.
            if (Integer.parseInt(mAlarmMessageInfo.getAlarmState()) == 0) {
                holder.tvCheckStatus.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.tvCheckStatus.setTextColor(Color.parseColor("#333333"));
            }

            holder.tvCheckStatus.setText(AlarmStatus.getAlarmStatusEnum(
                    Integer.parseInt(mAlarmMessageInfo.getAlarmState())).getAlarmName()
            );
            holder.tvDeviceName.setText(mAlarmMessageInfo.getDevName());
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvStationName;
        TextView tvDeviceName;
        TextView tvAlarmName;
        TextView tvRasiedDate;
        TextView tvCheckStatus;
    }
}
