/*
 * Backs a list view of alarms, building one row per AlarmInfo with a severity icon, name, device,
 * local raised time, cause code and confirm status, plus optional cause and repair panels. Repair
 * suggestions arrive separately. The two-list setData aligns them to the alarms by index, so
 * getView finds row N's suggestion at index N. Rows are inflated once per position, kept in a map
 * and rebound on every getView call. setIsShowAlarmCauseAndRepir decides whether the two extra
 * panels show.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.RepairSuggestion;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AlarmAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    /**
     * Holds the inflated row for each list position. Entries are only added, never removed, and
     * the passed convertView is not used, so a position keeps its first row object for the
     * adapter's lifetime.
     */
    private HashMap<Integer, View> mAlarmViewMap;
    
    private List<AlarmInfo> mAlarmlist;
    
    /**
     * Suggestions aligned with mAlarmlist by index, null where no suggestion matched that alarm.
     * This stays null until the two-list setData first gets a non-null list.
     */
    private List<RepairSuggestion> mRepairSuggestions;
    
    /**
     * When false, the cause and repair panels are hidden in every row.
     */
    private boolean mIsShowAlarmCauseAndRepir;
    
    public AlarmAdapter(Context context, List<AlarmInfo> alarmList)
    {
        mContext = context;
        mAlarmlist = alarmList;
        mInflater = LayoutInflater.from(context);
        mAlarmViewMap = new HashMap<Integer, View>();
    }
    
    /**
     * Keeps the row's child views on the row's tag, so rebinding skips findViewById.
     */
    private static class ViewHolder
    {
        private ImageView alarmSeverity;
        private TextView alarmName;
        private TextView alarmObj;
        private TextView alarmResiedDate;
        private TextView alarmCauseCode;
        private TextView alarmCheckedStatus;
        private LinearLayout llytAlarmCause;
        private TextView alarmCause;
        private LinearLayout llytRepairSuggestion;
        private TextView repairSuggestion;
    }
    
    @Override
    public int getCount()
    {
        return mAlarmlist.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mAlarmlist.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View contextView;
        AlarmInfo alarmInfo = mAlarmlist.get(position);
        RepairSuggestion currentRepairSuggestion = null;
        
        // The suggestion list can be shorter than the alarm list, for example empty after the
        // one-list setData cleared it. A missing entry leaves the row showing N/A.
        if (mRepairSuggestions != null && position < mRepairSuggestions.size())
        {
            currentRepairSuggestion = mRepairSuggestions.get(position);
        }
        
        // Rows are cached by position rather than recycled. The odd-row background is set only
        // when a row is first built, which stays right because a position always maps to the same
        // row.
        if (mAlarmViewMap.get(position) == null)
        {
            holder = new ViewHolder();
            // With a null parent, the root's layout_ attributes from the XML are ignored.
            contextView = mInflater.inflate(R.layout.listitem_alarmmgr, null);
            holder.alarmSeverity = (ImageView)contextView.findViewById(R.id.img_alarm_severity);
            holder.alarmName = (TextView)contextView.findViewById(R.id.tv_alarm_name);
            holder.alarmObj = (TextView)contextView.findViewById(R.id.tv_alarm_obj);
            holder.alarmResiedDate = (TextView)contextView.findViewById(R.id.tv_alarm_resiedate);
            holder.alarmCauseCode = (TextView)contextView.findViewById(R.id.tv_alarm_causecode);
            holder.alarmCheckedStatus = (TextView)contextView.findViewById(R.id.tv_alarm_checkedstatus);
            
            holder.llytAlarmCause = (LinearLayout)contextView.findViewById(R.id.llyt_alarm_cause);
            holder.alarmCause = (TextView)contextView.findViewById(R.id.tv_alarm_cause);
            holder.llytRepairSuggestion = (LinearLayout)contextView.findViewById(R.id.llyt_repair_suggestion);
            holder.repairSuggestion = (TextView)contextView.findViewById(R.id.tv_repair_ctn);
            
            // alternate the background of odd rows
            if (position % 2 != 0)
            {
                contextView.setBackgroundResource(R.drawable.bg_alarm_item_deep);
            }
            contextView.setTag(holder);
            mAlarmViewMap.put(position, contextView);
        }
        else
        {
            contextView = mAlarmViewMap.get(position);
            holder = (ViewHolder)contextView.getTag();
            
        }
        
        // Severity ids 1 to 3 pick an icon; any other id shows none.
        switch (alarmInfo.getSeverityId())
        {
            case 3:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
                break;
            case 2:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
                break;
            case 1:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
                break;
            default:
                // Clearing the image matters because a cached row may still hold the icon of an
                // earlier alarm at this position.
                holder.alarmSeverity.setImageDrawable(null);
                break;
        }
        holder.alarmName.setText(alarmInfo.getAlarmName());
        // 显示告警对象
        holder.alarmObj.setText(alarmInfo.getAlarmDev());
        // 显示告警发生时间需要进行网络和本地时间同步
        holder.alarmResiedDate.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(alarmInfo.getRasiedDat())));
        // 显示告警原因码
        holder.alarmCauseCode.setText(String.valueOf(alarmInfo.getCauseCode()));
        // 显示确认状态 0确认 1未确认
        holder.alarmCheckedStatus.setText(alarmInfo.getCheckStatus() == 0 ? mContext.getResources()
            .getString(R.string.alarm_confirmed) : mContext.getResources().getString(R.string.alarm_unconfirmed));
        
        // Visibility is set on every bind because a cached row may last have been shown with the
        // other setting.
        if (mIsShowAlarmCauseAndRepir)
        {
            // 显示告警原因
            holder.alarmCause.setText(getValueOfAlarmCause(currentRepairSuggestion));
            // 显示处理建议
            holder.repairSuggestion.setText(getValueOfRepairSuggestion(currentRepairSuggestion));
            holder.llytAlarmCause.setVisibility(View.VISIBLE);
            holder.llytRepairSuggestion.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.llytAlarmCause.setVisibility(View.GONE);
            holder.llytRepairSuggestion.setVisibility(View.GONE);
        }
        
        return contextView;
    }
    
    /**
     * Replaces the alarms and empties any aligned suggestions, so every row falls back to N/A
     * until the two-list setData runs again.
     */
    public void setData(List<AlarmInfo> alarmlist)
    {
        mAlarmlist = alarmlist;
        if (mRepairSuggestions != null)
        {
            // Clearing keeps the list object, and getView then sees size 0 and skips the lookup.
            mRepairSuggestions.clear();
        }
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the alarms and, if suggestions are given, realigns them. Each alarm gets the first
     * not-yet-used suggestion whose cause code, model version id and alarm id all match. With a
     * null suggestion list, the previously aligned suggestions are kept unchanged.
     */
    public void setData(List<AlarmInfo> alarmLists, List<RepairSuggestion> repairSuggestions)
    {
        mAlarmlist = alarmLists;
        
        if (repairSuggestions != null)
        {
            // Sized to the alarm list so that slot N lines up with alarm N. Unmatched slots stay
            // null.
            RepairSuggestion[] repairSuggestions2 = new RepairSuggestion[mAlarmlist.size()];
            // Working copy, so removing used suggestions leaves the caller's list as it was.
            List<RepairSuggestion> repairList = new ArrayList<RepairSuggestion>();
            repairList.addAll(repairSuggestions);
            
            for (int index = 0; index < mAlarmlist.size(); index++)
            {
                AlarmInfo alarmInfo = mAlarmlist.get(index);
                for (int index2 = 0; index2 < repairList.size(); index2++)
                {
                    RepairSuggestion currentRepair = repairList.get(index2);
                    if (currentRepair.getCauseCode() == alarmInfo.getCauseCode()
                        && currentRepair.getModelVersionId() == alarmInfo.getModelVersionId()
                        && currentRepair.getAlarmId() == alarmInfo.getAlarmId())
                    {
                        repairSuggestions2[index] = currentRepair;
                        // Removing the match lets each suggestion serve only one alarm. For
                        // example, two alarms with the same keys and one matching suggestion give
                        // the first alarm that suggestion and the second null, shown as N/A.
                        repairList.remove(currentRepair);
                        break;
                    }
                }
            }
            
            if (mRepairSuggestions == null)
            {
                mRepairSuggestions = new ArrayList<RepairSuggestion>();
            }
            else
            {
                mRepairSuggestions.clear();
            }
            // Copies the array, nulls included, so the list size equals the alarm count at this
            // point.
            mRepairSuggestions.addAll(Arrays.asList(repairSuggestions2));
        }
        
        notifyDataSetChanged();
    }
    
    private String getValueOfAlarmCause(RepairSuggestion currentRepair)
    {
        String alarmCause = getValueByString(currentRepair == null ? "N/A" : currentRepair.getAlarmCause());
        return alarmCause;
    }
    
    private String getValueOfRepairSuggestion(RepairSuggestion currentRepair)
    {
        String repairSuggestion = getValueByString(currentRepair == null ? "N/A" : currentRepair.getRepairSuggestion());
        return repairSuggestion;
    }
    
    /**
     * Maps null or empty text to N/A. The callers also pass N/A when there is no suggestion at
     * all.
     */
    private String getValueByString(String value)
    {
        return value == null || value.isEmpty() ? "N/A" : value;
    }
    
    public boolean isIsShowAlarmCauseAndRepir()
    {
        return mIsShowAlarmCauseAndRepir;
    }
    
    /**
     * Only stores the flag. getView reads it, so rows change when they are next bound.
     */
    public void setIsShowAlarmCauseAndRepir(boolean mIsShowAlarmCauseAndRepir)
    {
        this.mIsShowAlarmCauseAndRepir = mIsShowAlarmCauseAndRepir;
    }
    
}
