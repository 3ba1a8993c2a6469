/*
 * Feeds a list of AlarmInfo rows to a list view, drawing each alarm's severity icon, name, device,
 * raised time, cause code and confirmation state. Instead of reusing the convertView passed in, it
 * keeps every inflated row in a map keyed by position and returns that same view whenever the
 * position is asked for again. setData swaps the backing list and asks the list to redraw, while
 * the map of views built so far is kept.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.List;

public class AlarmAdapter extends BaseAdapter
{
    /*
     * 声明Context主要是为获取资源和创建LayoutInflater
     */
    private Context mContext;
    
    private List<AlarmInfo> mAlarmlist;
    
    private LayoutInflater mInflater;
    
    /** 按位置缓存的告警项View */
    private HashMap<Integer, View> mAlarmViewMap;
    
    /**
     * 构造器
     * 
     * @param context
     * @param mAlarmlist
     */
    public AlarmAdapter(Context context, List<AlarmInfo> mAlarmlist)
    {
        this.mContext = context;
        this.mAlarmlist = mAlarmlist;
        mInflater = LayoutInflater.from(mContext);
        // Views stay in this map for the adapter's lifetime, one per position ever shown, so
        // memory grows with the number of rows displayed.
        mAlarmViewMap = new HashMap<Integer, View>();
    }
    
    /**
     * 获取listView 的数量
     */
    @Override
    public int getCount()
    {
        return mAlarmlist.size();
    }
    
    /**
     * 功能简述: 获得指定索引的 item. <br>
     * 
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position)
    {
        return mAlarmlist.get(position);
    }
    
    /**
     * 功能简述: 获得 item 的唯一标识. <br>
     * 
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * 功能简述: 获得指定索引的 Item的视图. <br>
     * 
     * @param position
     * @param convertView
     * @param arg2
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        ViewHolder holder = null;
        
        // Read first because both the new-view and cached-view paths bind this same item below.
        AlarmInfo alarminfo = mAlarmlist.get(position);
        
        //获取该位置缓存的View及holder，没有则新建
        if (mAlarmViewMap.get(position) == null)
        {
            holder = new ViewHolder();
            // The passed-in convertView is overwritten here, so rows are never recycled across
            // positions.
            convertView = mInflater.inflate(R.layout.listitem_alarmmgr2_0, null);
            holder.alarmSeverity = (ImageView)convertView.findViewById(R.id.iv_alarmSeverity);
            holder.alarmName = (TextView)convertView.findViewById(R.id.tv_alarmName);
            holder.alarmObj = (TextView)convertView.findViewById(R.id.tv_alarmObj);
            holder.alarmResiedDate = (TextView)convertView.findViewById(R.id.tv_alarmResiedDate);
            holder.alarmCauseCode = (TextView)convertView.findViewById(R.id.tv_alarmCauseCode);
            holder.alarmCheckedStatus = (TextView)convertView.findViewById(R.id.tv_alarmCheckedStatus);
            // Odd positions get the deep background; it is set only when the view is first built,
            // and each view stays tied to one position, so rows alternate 0 plain, 1 deep, 2
            // plain.
            if (position % 2 != 0)
            {
                convertView.setBackgroundResource(R.drawable.bg_alarm_item_deep);
            }
            convertView.setTag(holder);
            mAlarmViewMap.put(position, convertView);
        }
        else
        {
            // Reuses the view built for this exact position; its fields are rebound below from the
            // current AlarmInfo, so after setData the row shows the new data at the same position.
            convertView = mAlarmViewMap.get(position);
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Severity ids 1, 2 and 3 map to the major, minor and suggestion icons. Any other id
        // shows none.
        switch (alarminfo.getSeverityId())
        {
            case 1:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_major);
                break;
            case 2:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_minor);
                break;
            case 3:
                holder.alarmSeverity.setImageResource(R.drawable.ic_alarm_item_suggestion);
                break;
            default:
                holder.alarmSeverity.setImageDrawable(null);
        }
        holder.alarmName.setText(alarminfo.getAlarmName());
        holder.alarmObj.setText(alarminfo.getAlarmDev());
        holder.alarmResiedDate.setText(Utils.getFormatTimeYYMMDDHHmmss2(alarminfo.getRasiedDat()));
        holder.alarmCauseCode.setText(String.valueOf(alarminfo.getCauseCode()));
        // A check status of 0 shows the confirmed string; any other value shows unconfirmed.
        holder.alarmCheckedStatus.setText(alarminfo.getCheckStatus() == 0
        		? mContext.getResources().getString(R.string.alarm_confirmed)
        		: mContext.getResources().getString(R.string.alarm_unconfirmed));

        return convertView;
    }
    
    /**
     * 更新数据
     */
    public void setData(List<AlarmInfo> list)
    {
        // notifyDataSetChanged makes the list call getCount and getView again against the new
        // list.
        this.mAlarmlist = list;
        notifyDataSetChanged();
    }
    
    private static class ViewHolder
    {
        TextView alarmName;
        
        ImageView alarmSeverity;
        
        TextView alarmObj;
        
        TextView alarmResiedDate;
        
        TextView alarmCauseCode;
        
        TextView alarmCheckedStatus;
    }
}
