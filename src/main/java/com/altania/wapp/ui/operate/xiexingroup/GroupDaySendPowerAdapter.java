/*
 * Feeds the day-power grid: each row shows a domain or station name and its production power as a
 * formatted number plus a unit prefix joined to the kWh string. The array is swapped in with
 * setStationDayPowers, after which the caller calls notifyDataSetChanged.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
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

public class GroupDaySendPowerAdapter extends BaseAdapter
{
    private static final String TAG = "GroupDaySendPowerAdapter";
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private StationDayPower[] mStationDayPowers;

    public GroupDaySendPowerAdapter(Context context)
    {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    
    public GroupDaySendPowerAdapter(Context context, StationDayPower[] stations)
    {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mStationDayPowers = stations;
    }

    @Override
    public int getCount()
    {
        // A null array counts as empty, so the grid can be bound before data arrives.
        return mStationDayPowers == null ? 0 : mStationDayPowers.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the row object that onItemClick casts to StationDayPower.
        return mStationDayPowers[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Recycles convertView through its ViewHolder tag, so findViewById runs only when a row is
     * inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ViewHolder holder = null;
        if(view == null)
        {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.listitem_group_day_product_power, parent, false);
            holder.plantName = (StartCustomTextView)view.findViewById(R.id.tv_name);
            holder.powerValue = (TextView)view.findViewById(R.id.tv_value);
            holder.powerUnit = (TextView)view.findViewById(R.id.tv_unit);
            
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        try
        {
            // The formatter returns the number in element 0 and a unit prefix in element 1, which
            // gets the kWh string appended. If formatting throws, the error is only logged and a
            // recycled row keeps its previous texts.
            String[] power = NumberFormatPresident.numberFormatGtArray(mStationDayPowers[position].getmProductPower(), "###,###","###,##0.00");
            holder.powerValue.setText(power[0]);
            holder.powerUnit.setText(power[1] + mContext.getResources().getString(R.string.kWh_point));
            holder.plantName.setMText(mStationDayPowers[position].getStationName());
        }
        catch(Exception e)
        {
            Log.e(TAG, "GroupDaySendPowerAdapter error", e);
        }
        
        return view;
    }
    
    private class ViewHolder
    {
        StartCustomTextView plantName;
        TextView powerValue;
        TextView powerUnit;
    }

    /**
     * Only swaps the array; the grid redraws after the caller's notifyDataSetChanged.
     */
    public void setStationDayPowers(StationDayPower[] stationDayPowers)
    {
        mStationDayPowers = stationDayPowers;
    }

}
