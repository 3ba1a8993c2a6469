/*
 * Feeds the activity's station grid from an array of StationDayPower, one cell per station.
 * getView inflates listitem_group_day_product_power only when no recycled cell is offered and
 * keeps its three text views in a ViewHolder stored as the view's tag. Stations flagged as having
 * a lower level are drawn blue and underlined to mark them as clickable. The array is replaced
 * only through setStationDayPowers, after which the caller must call notifyDataSetChanged.
 */
package com.altania.wapp.ui.operate.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationDayPower;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.ui.common.StartCustomTextView;

/**
 * 总发电量适配器
 *
 */
public class GroupDaySendPowerAdapter extends BaseAdapter
{
    private static final String TAG = "GroupDaySendPowerAdapter";
    
    /**
     * 信息集合
     */
    private StationDayPower[] mStationDayPowers;
    
    /**
     * 上下文
     */
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    /**
     * 构造函数
     * @param context
     */
    public GroupDaySendPowerAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null array, as before the first set, gives an empty grid.
        return mStationDayPowers == null ? 0 : mStationDayPowers.length;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return mStationDayPowers[position];
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across data sets.
        return position;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_group_day_product_power, parent, false);
            holder.plantName = (StartCustomTextView) convertView.findViewById(R.id.tv_title);
            holder.powerValue = (TextView) convertView.findViewById(R.id.tv_value);
            
            holder.powerUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // 判断是否有下一层级
        if(mStationDayPowers[position].getIsCanClick()==1)
        {
            // Both branches set the color and the flag, so a recycled cell does not keep the
            // previous station's style.
            holder.plantName.setTextColor(Color.parseColor("#2ba8e9"));
            holder. plantName.addFlag(Paint.UNDERLINE_TEXT_FLAG);
        }
        else
        {
            holder.plantName.setTextColor(Color.parseColor("#333333"));
            holder. plantName.addFlag(0);
        }
        try
        {
            // Element 0 of the formatted power is the value, and element 1 is prefixed to the kWh
            // unit string. Any exception is only logged and leaves the cell's texts as they were,
            // which for a recycled cell means the previous station's.
            String[] powerStrs = NumberFormatPresident.numberFormatGtArray(mStationDayPowers[position].getmProductPower(), "###,###", "###,##0.00");
            
            holder.powerValue.setText(powerStrs[0]);
            holder.powerUnit.setText(powerStrs[1] + mContext.getResources().getString(R.string.kWh_point));

            holder.plantName.setMText(mStationDayPowers[position].getStationName());
        }
        catch (Exception e)
        {
            Log.e(TAG, "GroupDaySendPowerAdapter error", e);
        }
        
        return convertView;
    }
    
    /**
     * 缓存内部功能
     */
    private class ViewHolder
    {
        /**
         * 发电量单位
         */
        TextView powerUnit;
        /**
         * 发电量电量信息
         */
        TextView powerValue;
        
        /**
         * 电站名称
         */
        StartCustomTextView plantName;
    }
    /**
     * 设置发电量数据
     * 
     * @param stationDayPowers 发电量列表
     */
    public void setStationDayPowers(StationDayPower[] stationDayPowers)
    {
        // Stores the array as given without redrawing, so notifyDataSetChanged must follow.
        mStationDayPowers = stationDayPowers;
    }

}
