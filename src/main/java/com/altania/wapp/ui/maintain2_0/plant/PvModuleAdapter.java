/*
 * Feeds a ListView for one PV module. When a scan result is given, row 0 shows its ESN, business
 * code, vendor and device type, and row 1 is an alarm title with the alarm count; without a scan
 * result, row 0 is the alarm title. Every later row shows one AlarmInfo, so getItemViewType,
 * getCount, getItem, getItemId and getView all shift positions by the same header count, 2 with a
 * scan result and 1 without. Header rows are inflated fresh on each call, while alarm rows reuse
 * convertView through a ViewHolder kept in the view's tag.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.content.res.Resources;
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

/* 组件设备信息与告警列表适配器*/
public class PvModuleAdapter extends BaseAdapter
{
    private static final String TAG = "PvModuleAdapter";
    
    private static final int POSITION_ZERO = 0;
    
    private static final int POSITION_ONE = 1;
    
    private static final int BEFORE_LISTVIEW_ITEM_COUNT = 2;
    
    /* 上下文*/
    private Context mContext;
    
    /**
     * Alarms shown one per row after the headers; when null, getCount returns 0 so no rows appear
     * at all, not even the headers.
     */
    private AlarmInfo[] mAlarmInfos;
    
    /**
     * Holder of the alarm row bound most recently in getView; it is set and read within the same
     * call.
     */
    private ViewHolder holder;
    
    private static final int TYPE_ZERO = 0;/* 列表条目    */
    
    private static final int TYPE_ONE = 1;/* 标题 */
    
    private static final int TYPE_TWO = 2;/* 告警标题 */
    
    /**
     * View-type counts returned by getViewTypeCount: three types with a device header, two
     * without.
     */
    private static final int COUNT_TWO = 2;
    
    private static final int COUNT_THREE = 3;
    
    /**
     * Header rows counted in getCount when a scan result is present; one of them is dropped when
     * it is null.
     */
    private static final int LISTVIEW_ADD_SUM = 2;
    
    /**
     * Scanned device details; null removes the device header row and one view type.
     */
    private AssetScanResult mInfoRetMsg;
    
    public PvModuleAdapter(Context context, AlarmInfo[] alarmInfos,
        AssetScanResult infoRetMsg)
    {
        this.mContext = context;
        mAlarmInfos = alarmInfos;
        mInfoRetMsg = infoRetMsg;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position)
    {
        // Rows past the headers keep TYPE_ZERO, the alarm row type.
        int type = TYPE_ZERO;
        if (mInfoRetMsg != null)
        {
            if (position == POSITION_ZERO)
            {
                type = TYPE_ONE;
            }
            else if (position == POSITION_ONE)
            {
                type = TYPE_TWO;
            }
        }
        else
        { 
            // Without a scan result the only header is the alarm title, yet it still reports
            // TYPE_ONE; getView tells the two layouts apart by checking mInfoRetMsg again.
            if (position == POSITION_ZERO)
            {
                type = TYPE_ONE;
            }
        }
        return type;
    }
    /* (non-Javadoc)
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount()
    {
        int chageNum = COUNT_TWO;
        // Must cover every distinct value getItemViewType can return, since ListView sizes its
        // recycling by this count.
        if (mInfoRetMsg != null)
        {
            chageNum =  COUNT_THREE;
        }
        else
        {
            chageNum = COUNT_TWO;
        }
        return chageNum;
    }
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // With 5 alarms the count is 7 with a scan result (device header, alarm title, 5 alarms)
        // and 6 without (title plus 5 alarms).
        int size = 0;
        if (mAlarmInfos != null)
        {
            if (mInfoRetMsg == null)
            {
                size = LISTVIEW_ADD_SUM + mAlarmInfos.length - 1;
            }
            else
            {
                size = LISTVIEW_ADD_SUM + mAlarmInfos.length;
            }
        }
        return size;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // Maps a list position to an alarm index by subtracting the header rows; callers must pass
        // an alarm row position, as header positions give index -1 or -2.
        if (mInfoRetMsg == null)
        {
            return mAlarmInfos[position - 1];
        }
        else
        {
            return mAlarmInfos[position - 2];
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // Uses the same offset as getItem, so the id equals the alarm's array index.
        if (mInfoRetMsg == null)
        {
            return position - 1;
        }
        else
        {
            return position - 2;
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Header rows ignore convertView and inflate a new layout on every call, so recycling only
        // applies to alarm rows.
        if (mInfoRetMsg != null && getItemViewType(position) == TYPE_ONE)/* 列表首项 */
        {
            View view = View.inflate(mContext,
                R.layout.pv_modules_item_facility, null);
            TextView assetsCode = (TextView)view
                .findViewById(R.id.tv_pvmodule_assets_id);
            assetsCode.setText(mInfoRetMsg.getEsnCode());
            TextView customCode = (TextView)view
                .findViewById(R.id.tv_pvmodule_custom_id);
            customCode.setText(mInfoRetMsg.getBusiCode());
            TextView manufacture = (TextView)view
                .findViewById(R.id.tv_pvmodule_manufactured);
            manufacture.setText(mInfoRetMsg.getVendorName());
            TextView invertType = (TextView)view
                .findViewById(R.id.tv_pvmodule_inverttype);
            invertType.setText(mInfoRetMsg.getDevType());
            return view;
        }
        else if (mInfoRetMsg != null && getItemViewType(position) == TYPE_TWO)/* 列表次项 */
        {
            View view = View.inflate(mContext,
                R.layout.pv_modules_item_alarm_title, null);
            TextView assetsCode = (TextView)view
                .findViewById(R.id.tv_alarm_count);
            // The count covers the whole alarm array, e.g. 5 alarms shows (5).
            assetsCode.setText("(" + mAlarmInfos.length + ")");
            return view;
        }
        else if (mInfoRetMsg == null && getItemViewType(position) == TYPE_ONE)
        {
            // Without a scan result, position 0 is the alarm title, filled the same way but with
            // spaces inside the brackets.
            View view = View.inflate(mContext,
                R.layout.pv_modules_item_alarm_title, null);
            TextView assetsCode = (TextView)view
                .findViewById(R.id.tv_alarm_count);
            assetsCode.setText("( " + mAlarmInfos.length + " )");
            return view;
        }
        else
        {
            // ListView only hands back a convertView of the same view type, and alarm-row views
            // are created here, so an existing one carries a ViewHolder tag.
            if (null == convertView)
            {
                convertView = View.inflate(mContext,
                    R.layout.listitem_alarmmgr, null);
                holder = new ViewHolder();
                holder.mLlAlarmListItem = (LinearLayout)convertView.findViewById(R.id.llyt_litm);
                holder.mTvAlarmName = (TextView)convertView.findViewById(R.id.tv_alarm_name);
                holder.mLlAlarmObject = (LinearLayout)convertView.findViewById(R.id.llyt_alarm_object);
                holder.mAlarmSeverity = (ImageView)convertView.findViewById(R.id.iv_severity);
                holder.mTvAlarmRasiedDate = (TextView)convertView.findViewById(R.id.tv_alarm_rasied_date);
                holder.mTvAlarmCauseCode = (TextView)convertView.findViewById(R.id.tv_alarm_cause_code);
                holder.mTvAlarmCheckStatus = (TextView)convertView.findViewById(R.id.tv_alarm_check_status);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Stripes follow the list position, not the alarm index: with a scan result the first
            // alarm sits at position 2 and gets the deep background; without one it sits at
            // position 1 and gets white.
            if (position % 2 == 0)
            {
                holder.mLlAlarmListItem.setBackgroundResource(R.drawable.bg_alarm_item_deep);
            }
            else
            {
                holder.mLlAlarmListItem.setBackgroundResource(R.drawable.bg_white);
            }
            // The alarm object area is hidden on every alarm row.
            holder.mLlAlarmObject.setVisibility(View.GONE);
            // Both branches bind the same fields and differ only in the header offset, 2 with a
            // scan result and 1 without.
            if (mInfoRetMsg != null)
            {
                holder.mTvAlarmName.setText(mAlarmInfos[position - 2].getAlarmName());
                holder.mTvAlarmRasiedDate.setText(Utils.
                    getFormatTimeYYMMDDHHmmss2(mAlarmInfos[position - 2]
                    .getRasiedDat()));
                holder.mTvAlarmCauseCode.setText(String.valueOf(mAlarmInfos[position - 2]
                    .getCauseCode()));
                // A check status of 0 shows pvmodule_alarm_sured; any other value shows
                // pvmodule_alarm_waitsure.
                holder.mTvAlarmCheckStatus.setText(mAlarmInfos[position - 2].getCheckStatus()
                    == 0? mContext.getResources().getString(R.string.pvmodule_alarm_sured)
                        : mContext.getResources().getString(R.string.pvmodule_alarm_waitsure));
                // Severity ids 1 to 3 pick an icon; any other id clears the image so a recycled
                // row does not keep the previous alarm's icon.
                switch (mAlarmInfos[position - 2].getSeverityId())
                {
                    case 1 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);/* 紧急 */
                        break;
                    case 2 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);/* 重要 */
                        break;
                    case 3 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);/* 提示 */
                        break;
                    default :
                        holder.mAlarmSeverity.setImageDrawable(null);
                }
            }
            else
            {
                holder.mTvAlarmName.setText(mAlarmInfos[position - 1].getAlarmName());
                holder.mTvAlarmRasiedDate.setText(Utils.
                    getFormatTimeYYMMDDHHmmss2(mAlarmInfos[position - 1]
                    .getRasiedDat()));
                holder.mTvAlarmCauseCode.setText(String.valueOf(mAlarmInfos[position - 1]
                    .getCauseCode()));
                holder.mTvAlarmCheckStatus.setText(mAlarmInfos[position - 1].getCheckStatus()
                    == 0? mContext.getResources().getString(R.string.pvmodule_alarm_sured)
                        : mContext.getResources().getString(R.string.pvmodule_alarm_waitsure));
                switch (mAlarmInfos[position - 1].getSeverityId())
                {
                    case 1 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);/* 紧急 */
                        break;
                    case 2 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);/* 重要 */
                        break;
                    case 3 :
                        holder.mAlarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);/* 提示 */
                        break;
                    default :
                        holder.mAlarmSeverity.setImageDrawable(null);
                }
            }
            // Logs the position and the current time in milliseconds each time an alarm row is
            // bound.
            Log.d(TAG, "第 " + position + " 列加载完成 ;" + "时间是： "
                 + System.currentTimeMillis());
            return convertView;
        }
    }
    
    /**
     * Caches an alarm row's child views in the row's tag so rebinding a recycled row skips
     * findViewById.
     */
    private static class ViewHolder
    {
        LinearLayout mLlAlarmListItem;

        TextView mTvAlarmName;

        LinearLayout mLlAlarmObject;

        ImageView mAlarmSeverity;

        TextView mTvAlarmRasiedDate;

        TextView mTvAlarmCauseCode;

        TextView mTvAlarmCheckStatus;
    }
}
