/*
 * Adapts a list of DeviceBean items for a ListView, showing each device name in a reused
 * user_list_item row whose selection image is hidden on every bind.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.bean.DeviceBean;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
    /**
     * Null until setData runs; getCount treats that as zero rows.
     */
    private List<DeviceBean> list;
    
    private Context context;
    
    public DeviceListAdapter(Context context)
    {
        this.context = context;
    }
    
    /**
     * Only stores the reference, so the caller has to call notifyDataSetChanged for the list to
     * redraw, as DevicePickerActivity does after each page.
     */
    public void setData(List<DeviceBean> list)
    {
        this.list = list;
    }
    
    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }
    
    @Override
    public Object getItem(int pos)
    {
        return list.get(pos);
    }
    
    @Override
    public long getItemId(int pos)
    {
        
        // Every row reports id 0, so ids cannot tell devices apart and items are found by
        // position.
        return 0;
    }
    
    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view =
                LayoutInflater.from(context).inflate(R.layout.user_list_item,
                    null);
            
            ViewHolder holder = new ViewHolder();
            
            holder.name = (TextView)view.findViewById(R.id.tv_user);
            holder.seletctedImg =
                (ImageView)view.findViewById(R.id.iv_seletctedImg);
            view.setTag(holder);
        }
        
        // Read in both branches, so a freshly inflated row and a recycled one go through the same
        // binding.
        ViewHolder holder = (ViewHolder)view.getTag();
        
        DeviceBean bean = list.get(pos);
        holder.name.setText(bean.getDname());
        // Hidden on every bind so a recycled row does not keep a check mark made visible by a
        // click listener.
        holder.seletctedImg.setVisibility(View.INVISIBLE);
        return view;
    }
    
    /**
     * Public and static so the picker activity can read seletctedImg from the clicked row's tag.
     */
    public static class ViewHolder
    {
        TextView name;
        
        ImageView seletctedImg;
    }
    
}
