/*
 * Adapter for an inverter table. Each list element is a String[] holding name, voltage, current
 * and power, and position 0 is an extra header row showing unit titles. setData replaces the list
 * and triggers a redraw.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.List;

public class InvertInfoAdapter extends BaseAdapter {
    private List<String[]> list;
    private Context context;


    /**
     * Null is allowed and gives an empty list. The list is stored by reference.
     */
    public void setData(List<String[]> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public InvertInfoAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        if(list==null){
            return 0;
        }
        else
        {    //多1条,用来显示 电压，电流，功率 的标题
            // For example, three data rows give a count of 4: the header at 0 and the rows at
            // positions 1 to 3.
            return list.size()+1;
        }
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position; row content is read from
        // list only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;
        if(convertView==null){
            vh=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.input_output_list_item,null,false);
            vh.name= (TextView) convertView.findViewById(R.id.tv_item_name);
            vh.current= (TextView) convertView.findViewById(R.id.tv_item_current);
            vh.voltage= (TextView) convertView.findViewById(R.id.tv_item_voltage);
            vh.poewr= (TextView) convertView.findViewById(R.id.tv_item_power);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }
       if(list!=null){
           // A recycled view may have been a data row, so the header path hides the name and the
           // data path sets it back to VISIBLE.
           if(position==0){
               vh.name.setVisibility(View.INVISIBLE);
               vh.voltage.setText(R.string.dianya_with_unit);
               vh.current.setText(R.string.dianliu_with_unit);
               vh.poewr.setText(R.string.gonglv_with_unit);
           }else {
               vh.name.setVisibility(View.VISIBLE);
               // Position is shifted by one to skip the header. Each array needs at least four
               // entries, in the order name, voltage, current, power.
               vh.name.setText(list.get(position-1)[0]);
               vh.voltage.setText(list.get(position-1)[1]);
               vh.current.setText(list.get(position-1)[2]);
               vh.poewr.setText(list.get(position-1)[3]);
           }
        }

        return convertView;
    }


    private static class ViewHolder{
        TextView name;
        TextView voltage;
        TextView current;
        TextView poewr;
    }
}
