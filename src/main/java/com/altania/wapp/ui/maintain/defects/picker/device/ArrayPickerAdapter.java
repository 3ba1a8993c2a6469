/*
 * Lists location nodes (DeviceTreeBean) by name in the device picker's location column, using the
 * same row layout as the device list. Rows never keep a selection mark from binding: getView hides
 * the check image every time, and only LocationItemClickListener shows it. setData copies the
 * given items into this adapter's own list but does not notify, so callers must call
 * notifyDataSetChanged afterwards.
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
import com.altania.wapp.business.defect.bean.DeviceTreeBean;

import java.util.ArrayList;
import java.util.List;

public class ArrayPickerAdapter extends BaseAdapter {
    
    private Context context;
    private List<DeviceTreeBean> list = new ArrayList<>();

    public ArrayPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_user);
            holder.seletctedImg = (ImageView) convertView.findViewById(R.id.iv_seletctedImg);
            
            convertView.setTag(holder);
        }
        // The holder is read from the tag on both the new-row and recycled paths. The check image
        // is reset so that a recycled row does not carry over an earlier selection mark.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        DeviceTreeBean item = list.get(position);
        holder.name.setText(item.getName());

        holder.seletctedImg.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * The items are copied, so the activity can clear and refill its showList without changing the
     * rows shown here until the next setData.
     */
    public void setData(List<DeviceTreeBean> data){
        list.clear();
        list.addAll(data);
    }
    
    public static class ViewHolder {
        
        TextView name;
        ImageView seletctedImg; // 被选中标志
    }
}
