/*
 * Shows AlarmType entries as a single-choice grid of status labels, drawing the chosen one through
 * its TextView's selected state. A tap in getView and a call to setPosition do the same work. Both
 * clear every select flag, mark one entry, pass the whole list and the index to the registered
 * onGridItemClickListener, then redraw. The select flags live in the caller's AlarmType objects,
 * so the choice stays on them after the grid is gone.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.List;

public class StatusGridAdapter extends BaseAdapter {


    /**
     * The caller's list, kept by reference; getCount and getView index it directly, so it must not
     * be null.
     */
    List<AlarmType> data;
    private Context mContext;
    onGridItemClickListener onGridItemClickListener;

    public StatusGridAdapter(Context context, List<AlarmType> data) {
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Selects entry i from code as if it were tapped; i must be a valid index and the listener
     * must already be set.
     */
    public void setPosition(int i) {
        setNoSelect();
        data.get(i).setSelect(true);
        onGridItemClickListener.onGridClick(data, i);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView statusName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // New views get a holder stored in their tag; recycled views reuse it and skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_status_grid_item, null, false);
            viewHolder.statusName = (TextView) convertView.findViewById(R.id.status_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AlarmType alarmType = data.get(position);
        // A null entry keeps whatever text and selected state the recycled view last showed.
        if (alarmType != null) {
            if (alarmType.isSelect()) {
                viewHolder.statusName.setSelected(true);
            } else {
                viewHolder.statusName.setSelected(false);
            }
            viewHolder.statusName.setText(alarmType.getType());
        }

        // A new listener is set on every bind so it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoSelect();
                data.get(position).setSelect(true);
                onGridItemClickListener.onGridClick(data, position);
                StatusGridAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setOnGridItemClickListener(onGridItemClickListener onGridItemClickListener) {
        this.onGridItemClickListener = onGridItemClickListener;
    }

    public interface onGridItemClickListener {
        void onGridClick(List<AlarmType> data, int position);
    }

    /**
     * Clears every entry so that at most one stays selected after the following setSelect(true).
     */
    void setNoSelect() {
        for (AlarmType alarmType : data) {
            alarmType.setSelect(false);
        }
    }
}
