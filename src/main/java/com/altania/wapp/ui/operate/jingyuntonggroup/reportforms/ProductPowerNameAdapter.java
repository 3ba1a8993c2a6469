/*
 * Binds the fixed name column of the report table from the same row list as the value adapter.
 * Rows of type 1 are drawn blue and underlined, and tapping one passes its sId to the listener.
 * Other rows are grey and plain and ignore taps. setData copies the given list and redraws every
 * row.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupGridPowerBean;

import java.util.ArrayList;
import java.util.List;

public class ProductPowerNameAdapter extends RecyclerView.Adapter<ProductPowerNameAdapter.ViewHolder> {

    private List<GroupGridPowerBean.GridPower> gridPowerList;
    
    /**
     * Set through setOnINameClickListener. While it is null, taps do nothing.
     */
    INameClickListener mListener;
    
    public void setData(List<GroupGridPowerBean.GridPower> gridPowerList) {
        // The list is created on the first setData call. Before that, getItemCount returns 0.
        if (this.gridPowerList == null) {
            this.gridPowerList = new ArrayList<GroupGridPowerBean.GridPower>();
        }
        this.gridPowerList.clear();
        this.gridPowerList.addAll(gridPowerList);
        this.notifyDataSetChanged();
    }
    
    @Override
    public ProductPowerNameAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listview_table_name_jyt, null, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupGridPowerBean.GridPower gridPower = gridPowerList.get(position);
        if (gridPower == null) {
            return;
        }
        // 类型为1的条目可点击进入下一级
        if (gridPower.getType() == 1) {
            // Both branches set the color and the paint flags because holders are reused. Without
            // the else branch, a drillable row's blue underline would stay on a plain row.
            // setFlags(0) replaces every paint flag.
            holder.tvName.setTextColor(Color.parseColor("#1c96de"));
            holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.getPaint().setFlags(0);
        }
        holder.tvName.setText(gridPower.getsName());
        // A new click listener is attached on every bind and captures this row. The type is
        // checked again at click time, so rows that are not type 1 never reach the listener.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && gridPower.getType() == 1) {
                    mListener.onNameClick(gridPower.getsId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridPowerList == null ? 0 : gridPowerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
         
        public ViewHolder(View convertView) {
            super(convertView);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            
        }
    }
    
    public void setOnINameClickListener(INameClickListener listener) {
        this.mListener = listener;
    }
}
