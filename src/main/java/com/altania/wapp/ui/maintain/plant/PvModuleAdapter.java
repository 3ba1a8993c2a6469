/*
 * Feeds a list with either alarm rows or device-information rows. When a scan result is supplied,
 * every row is a newly inflated device-info view filled from that result. Otherwise each row shows
 * one alarm, recycling row views through a ViewHolder kept in the view's tag. The row count always
 * comes from the alarm array, in both modes.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

/**
 * 光伏模块告警及设备信息Adapter
 */
public class PvModuleAdapter extends BaseAdapter {

    private static final String TAG = "PvModuleAdapter";
    private static final int POSITION_ZERO = 0;

    private static final int LISTVIEW_ADD_SUM = 2;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Alarms shown one per row; a null array yields zero rows through getCount, so the getView and
     * getItem lookups are not reached.
     */
    private AlarmInfo[] mAlarmInfos;

    /**
     * 用来返回设备信息
     */
    private AssetScanResult mInfoRetMsg;

    /**
     * 用来存放块级组建
     */
    private ViewHolder holder;

    /**
     * 构造函数
     */
    public PvModuleAdapter(Context context, AlarmInfo[] alarmInfos, AssetScanResult infoRetMsg) {
        this.mContext = context;
        mAlarmInfos = alarmInfos;
        this.mInfoRetMsg = infoRetMsg;
    }

    @Override
    public int getCount() {
        // Even in device-info mode this is the alarm count, so three alarms produce three
        // identical device rows.
        return mAlarmInfos != null ? mAlarmInfos.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here; valid positions come from getCount.
        return mAlarmInfos[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift if the array contents change.
        return position;
    }

    /**
     * 首先进行判单传进列表的值，将列表的对应组建与传进来的值匹配<br>
     * 利用Holder的容器以提高响应速度
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Device-info mode ignores both position and convertView: a fresh layout is inflated on
        // every call and no alarm data is read.
        if (mInfoRetMsg != null) {
            View view = View.inflate(mContext, R.layout.pv_modules_item_facility, null);

            TextView id = (TextView) view.findViewById(R.id.tv_pvmodule_assets_id);
            id.setText(mInfoRetMsg.getEsnCode());

            id = (TextView) view.findViewById(R.id.tv_pvmodule_custom_id);
            id.setText(mInfoRetMsg.getBusiCode());

            id = (TextView) view.findViewById(R.id.tv_pvmodule_manufactured);
            id.setText(mInfoRetMsg.getVendorName());

            id = (TextView) view.findViewById(R.id.tv_pvmodule_inverttype);
            id.setText(mInfoRetMsg.getDevType());

            return view;
        }
        // Alarm mode: child views are looked up only when a row is first inflated, then reused
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_alarmmgr, null);
            // The shared holder field is overwritten on every call and only points at the row
            // currently being bound.
            holder = new ViewHolder();
            // 加载组建
            holder.mLlAlarmListItem = (LinearLayout) convertView.findViewById(R.id.llyt_litm);
            holder.mTvAlarmName = (TextView) convertView.findViewById(R.id.tv_alarm_name);
            holder.mLlAlarmObject = (LinearLayout) convertView.findViewById(R.id.llyt_alarm_object);
            holder.mAlarmSeverity = (ImageView) convertView.findViewById(R.id.iv_severity);
            holder.mTvAlarmRasiedDate = (TextView) convertView.findViewById(R.id.tv_raisedtime);
            holder.mTvAlarmCauseCode = (TextView) convertView.findViewById(R.id.tv_alm_cause_code);
            holder.mTvAlarmCheckStatus = (TextView) convertView.findViewById(R.id.tv_check_status);
            // 存进holder中
            convertView.setTag(holder);
        } else {
            // 取出holder的
            holder = (ViewHolder) convertView.getTag();
        }
        // Even positions get the deep background and odd ones white, e.g. 0 deep, 1 white, 2 deep;
        // it is set every time because a recycled view may come from a row of the other parity.
        if (position % 2 == POSITION_ZERO) {
            holder.mLlAlarmListItem.setBackgroundResource(R.drawable.bg_alarm_item_deep);
        } else {
            holder.mLlAlarmListItem.setBackgroundResource(R.drawable.bg_white);
        }
        // 隐藏告警对象的布局
        holder.mLlAlarmObject.setVisibility(View.GONE);
        // 设置数据
        holder.mTvAlarmName.setText(mAlarmInfos[position].getAlarmName());
        holder.mTvAlarmRasiedDate
                .setText(Utils.getFormatTimeYYMMDDHHmmss2(mAlarmInfos[position].getRasiedDat()));
        holder.mTvAlarmCauseCode.setText(String.valueOf(mAlarmInfos[position].getCauseCode()));
        // A check status of 0 shows the confirmed text; any other value shows the pending text.
        holder.mTvAlarmCheckStatus
                .setText(mAlarmInfos[position].getCheckStatus() == 0 ? mContext.getResources()
                        .getString(R.string.pvmodule_alarm_sured) : mContext.getResources()
                        .getString(R.string.pvmodule_alarm_waitsure));
        // 设置告警图标
        switch (mAlarmInfos[position].getSeverityId()) {
            // Severity ids map to icons as 1 major, 2 minor, 3 suggestion.
            case 1:
                holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
                break;
            case 2:
                holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
                break;
            case 3:
                holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
                break;
            // Any other id clears the icon, so a recycled row does not keep the previous alarm's
            // icon.
            default:
                holder.mAlarmSeverity.setImageDrawable(null);
                break;
        }
        // Logs the position and current time after each alarm row is bound.
        Log.d(TAG, "第 " + position + " 列加载完成 ;时间是： " + System.currentTimeMillis());
        return convertView;
    }

    /**
     * Caches the seven child views of the alarm row layout so findViewById runs once per inflated
     * view.
     */
    private static class ViewHolder {
        LinearLayout mLlAlarmListItem;
        LinearLayout mLlAlarmObject;
        TextView mTvAlarmName;
        ImageView mAlarmSeverity;
        TextView mTvAlarmCheckStatus;
        TextView mTvAlarmCauseCode;
        TextView mTvAlarmRasiedDate;
    }
}
