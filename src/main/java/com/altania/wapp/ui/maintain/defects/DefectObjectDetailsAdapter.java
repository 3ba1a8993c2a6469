/*
 * Adapts a list of DevAlarmItem objects to rows inflated from the defect_object_details_adapter
 * layout. Rows are reused through a ViewHolder kept in each row's tag. setDatas swaps in a new
 * list and tells the ListView to redraw.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.patrol.bean.DevAlarmItem;

import java.util.List;

/**
 * 故障详细信息界面
 */
public class DefectObjectDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<DevAlarmItem> datas;

    public DefectObjectDetailsAdapter(Context context, List<DevAlarmItem> datas) {
        this.datas = datas;
        this.context = context;
    }

    public void setDatas(List<DevAlarmItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows; getItem has no such check.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView has none to recycle; passing parent with false
        // takes layout params from parent without attaching the row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.defect_object_details_adapter, parent, false);
            holder.viewDefect = (View) convertView.findViewById(R.id.view_defect_item_bg_nor);
            holder.tvArTime = (TextView) convertView.findViewById(R.id.tv_ar_time);
            holder.tvAlarmObject = (TextView) convertView.findViewById(R.id.tv_alarm_object);
            holder.tvAlarmConfirmed = (TextView) convertView.findViewById(R.id.tv_alarm_confirmed);
            holder.tvEleTypeStationName = (TextView) convertView.findViewById(R.id.tv_ele_type_station_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the view lookups are
            // skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Cached child views of one row, found once per inflated row.
     */
    class ViewHolder {
        View viewDefect;
        TextView tvArTime, tvAlarmObject, tvAlarmConfirmed, tvEleTypeStationName;
    }
}
