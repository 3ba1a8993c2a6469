/*
 * Uses the same row layout and tick handling as the station adapter, but for PemissionTreeBean
 * nodes: each row shows the node name, and the tick is stored in the node's checked flag. The
 * caller reads the selection from the same node objects.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.PemissionTreeBean;

import java.util.List;

public class SearchStationTreeListAdapter extends RecyclerView.Adapter<SearchStationTreeListAdapter.ViewHolder> {

    private List<PemissionTreeBean> mList;

    public SearchStationTreeListAdapter(List<PemissionTreeBean> mList) {
        this.mList = mList;
    }

    /**
     * Keeps the caller's list by reference instead of copying it, so later changes to that list
     * show up here; the caller must notify the adapter itself.
     */
    public void setData(List<PemissionTreeBean> list) {
       this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_search_station, null, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PemissionTreeBean mStation = mList.get(position);
        holder.tvName.setText(mStation.getNodeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the node's flag and mirrors it to the box, and the box listener
                // then stores the same value.
                mStation.setChecked(!mStation.isChecked());
                holder.checkBox.setChecked(mStation.isChecked());
            }
        });
        // The listener is swapped before setChecked below, so a recycled holder's old listener,
        // which points at another node, is never fired with this row's state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStation.setChecked(isChecked);
            }
        });
        //默认选中
        holder.checkBox.setChecked(mStation.isChecked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check__station);
            tvName = (TextView) itemView.findViewById(R.id.tv_station_name);

        }
    }
}
