/*
 * Shows one row per station, with its name and a check box that can be toggled by tapping either
 * the row or the box. The tick is stored on the Station object itself, so the activity reads the
 * selection from its own list, which holds the same objects.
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
import com.altania.wapp.business.group.DomainStationListBean;

import java.util.ArrayList;
import java.util.List;

public class SearchStationAdapter extends RecyclerView.Adapter<SearchStationAdapter.ViewHolder> {

    private List<DomainStationListBean.Station> mList;

    public SearchStationAdapter(List<DomainStationListBean.Station> mList) {
        this.mList = mList;
    }

    /**
     * Copies the given items into the adapter's own list, creating that list if it is absent; it
     * does not notify, so the caller calls notifyDataSetChanged afterwards.
     */
    public void setData(List<DomainStationListBean.Station> list) {
        if(mList == null){
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_search_station,null,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DomainStationListBean.Station mStation = mList.get(position);
        holder.tvName.setText(mStation.getStationName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap flips the model first and mirrors it to the box; the box listener then
                // writes the same value again.
                mStation.setChcked(!mStation.isChcked());
                holder.checkBox.setChecked(mStation.isChcked());
            }
        });
        // The listener is replaced before setChecked below, so a recycled holder's old listener,
        // which is bound to a different station, is never fired with this row's state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStation.setChcked(isChecked);
            }
        });
        //默认选中
        holder.checkBox.setChecked(mStation.isChcked());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        TextView tvName;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check__station);
            tvName = (TextView) itemView.findViewById(R.id.tv_station_name);

        }
    }
}
