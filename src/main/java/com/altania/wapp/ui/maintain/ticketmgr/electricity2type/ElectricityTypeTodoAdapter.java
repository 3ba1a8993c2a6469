/*
 * Lists pending ticket tasks with the same row layout and fields as the done list: task name,
 * content, formatted start time, starting user and station. Each position's row is built once and
 * kept in mTodoViewMap, and convertView is ignored. Odd rows are shaded gray when they are
 * created. setData swaps in a new list, drops every cached row and notifies the list view, so all
 * rows are rebuilt from the new items.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.List;

public class ElectricityTypeTodoAdapter extends BaseAdapter
{
    private final static String TAG = "ElectricityTypeTodoAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Row cache keyed by position; it holds one view for each position shown since the last
     * setData.
     */
    private HashMap<Integer, View> mTodoViewMap;
    private List<Elec2TypeTicketTodoObj> mElecTypelist;
    
    private static class ViewHolder
    {
        TextView title;
        TextView stationName;
        TextView status;
        TextView time;
        TextView user;
    }
    
    public ElectricityTypeTodoAdapter(Context context,
            List<Elec2TypeTicketTodoObj> elecTypelist)
    {
        mContext = context;
        mElecTypelist = elecTypelist;
        mInflater = LayoutInflater.from(mContext);
        mTodoViewMap = new HashMap<Integer, View>();
    }
      
    @Override
    public int getCount()
    {
        return mElecTypelist.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mElecTypelist.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Elec2TypeTicketTodoObj elecTypeTicketTodoObj = mElecTypelist.get(position);
        View rowView = null;
        ViewHolder holder = null;
        // A position without a cached row is inflated, given its holder and shading, and stored; a
        // cached row only has its text reset.
        if (mTodoViewMap.get(position) == null)
        {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.ticketmgr_elec_2_type_item, null);
            holder.title = (TextView) rowView.findViewById(R.id.tv_elec_type_title);
            holder.status = (TextView) rowView.findViewById(R.id.tv_elec_type_status);
            holder.time = (TextView) rowView.findViewById(R.id.tv_elec_type_plan_time);
            holder.user = (TextView) rowView.findViewById(R.id.tv_elec_type_user);
            holder.stationName = (TextView) rowView.findViewById(R.id.tv_elec_type_station);

            // Shading is decided only when the row is inflated; for example, position 3 gives 3 %
            // 2 = 1, so it is gray.
            if (position % 2 != 0)
            {
                rowView.setBackgroundResource(R.color.list_bg_gray);
            }

            rowView.setTag(holder);
                
            mTodoViewMap.put(position, rowView);
        }
        else
        {
            rowView = mTodoViewMap.get(position);
            holder = (ViewHolder) rowView.getTag();
        }
        
        holder.title.setText(elecTypeTicketTodoObj.getmTaskName());
        holder.status.setText(elecTypeTicketTodoObj.getmTaskContent());
        // The millisecond start time is turned into a year to second string for display.
        holder.time.setText(Utils.millsTimeToYMDHMS(elecTypeTicketTodoObj.getmTaskStartTime()));
        holder.user.setText(elecTypeTicketTodoObj.getmProcStartUser());
        holder.stationName.setText(elecTypeTicketTodoObj.getmSname());
        Log.d(TAG, "加载待办列表，当前时间：" + System.currentTimeMillis());
        return rowView;
    }

    public void setData(List<Elec2TypeTicketTodoObj> list)
    {
        mElecTypelist = list;
        // Cached rows belong to the old list, so they are dropped before notifyDataSetChanged
        // rebuilds each visible position.
        mTodoViewMap.clear();
        notifyDataSetChanged();
    }
}
