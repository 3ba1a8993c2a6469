/*
 * Binds an array of newly added power stations into RecyclerView rows. Each row shows the
 * station's name with its approved and effective capacities, both formatted by
 * Utils.handlePowerUnitSimpleReport in mode 0 and suffixed "MW;".
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.util.Utils;

/**
 * 新增电站适配器
 */
public class SimpleReportNewStationAdapter extends RecyclerView.Adapter<SimpleReportNewStationAdapter.ViewHolder>
{
    /**
     * A null array yields zero rows through getItemCount, so binding never indexes it.
     */
    GroupSimpleReport.NewPowerStation[] newPowerStationList;
    
    public SimpleReportNewStationAdapter(GroupSimpleReport.NewPowerStation[] newPowerStationList)
    {
        super();
        this.newPowerStationList = newPowerStationList;
        
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null parent, so the item root's layout parameters are not applied by the
        // inflater.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rlv_simple_report_newstation, null));
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // position comes from RecyclerView and stays below the array length reported by
        // getItemCount.
        GroupSimpleReport.NewPowerStation newPowerStation = newPowerStationList[position];
        holder.tvStationName.setText(newPowerStation.getStationName() + ":");
        holder.tvTotalCapacity.setText(" 批文容量 "
                + Utils.handlePowerUnitSimpleReport(newPowerStation.getTotalCapacity(), 0) + "MW;");
        holder.tvEffectiveCapacity.setText(" 有效容量 "
                + Utils.handlePowerUnitSimpleReport(newPowerStation.getEffectiveCapacity(), 0) + "MW;");
    }
    
    @Override
    public int getItemCount()
    {
        return newPowerStationList == null ? 0 : newPowerStationList.length;
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvStationName;
        
        TextView tvTotalCapacity;
        
        TextView tvEffectiveCapacity;
        
        public ViewHolder(View view)
        {
            super(view);
            // Each view is found once per holder, so later binds only set text.
            tvStationName = (TextView)view.findViewById(R.id.tv_station_name);
            tvEffectiveCapacity = (TextView)view.findViewById(R.id.tv_effective_capacity);
            tvTotalCapacity = (TextView)view.findViewById(R.id.tv_total_capacity);
        }
        
    }
    
}
