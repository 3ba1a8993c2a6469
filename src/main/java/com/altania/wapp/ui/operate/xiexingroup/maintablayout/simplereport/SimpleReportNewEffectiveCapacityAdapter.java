/*
 * Binds a list of stations with newly added effective capacity into RecyclerView rows, one row per
 * element. Each row shows the station name and the new capacity, then the approved and effective
 * capacities in parentheses. Each capacity is formatted by Utils.handlePowerUnitSimpleReport in
 * mode 0 and suffixed with MW.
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

import java.util.List;

/**
 * 新增有效容量
 */
public class SimpleReportNewEffectiveCapacityAdapter extends RecyclerView.Adapter<SimpleReportNewEffectiveCapacityAdapter.ViewHolder>
{
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * called.
     */
    List<GroupSimpleReport.NewEffectiveCapacity> newEffectiveCapacities;
    
    public SimpleReportNewEffectiveCapacityAdapter(List<GroupSimpleReport.NewEffectiveCapacity> newEffectiveCapacities)
    {
        super();
        this.newEffectiveCapacities = newEffectiveCapacities;
        
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with a null parent, so layout parameters declared on the item root are not
        // applied by the inflater.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rlv_simple_report_neweffective, null));
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        GroupSimpleReport.NewEffectiveCapacity newEffectiveCapacity = newEffectiveCapacities.get(position);
        holder.tvStationName.setText(newEffectiveCapacity.getStationName() + ": ");
        holder.tvNewEffectiveCapacity.setText(" " + Utils.handlePowerUnitSimpleReport(newEffectiveCapacity.getNewEffectiveCapacity(), 0)
                + "MW");
        // The opening parenthesis here pairs with the closing one in the effective-capacity text,
        // so the two views read as one bracketed group, e.g. "(批文容量 <value>MW;" then "有效容量
        // <value>MW);".
        holder.tvTotalCapacity.setText("(批文容量 " + Utils.handlePowerUnitSimpleReport(newEffectiveCapacity.getTotalCapacity(), 0) + "MW;");
        holder.tvEffectiveCapacity.setText("有效容量 " + Utils.handlePowerUnitSimpleReport(newEffectiveCapacity.getEffectiveCapacity(), 0)
                + "MW);");
    }
    
    @Override
    public int getItemCount()
    {
        return newEffectiveCapacities == null ? 0 : newEffectiveCapacities.size();
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvStationName;
        
        TextView tvNewEffectiveCapacity;
        
        TextView tvTotalCapacity;
        
        TextView tvEffectiveCapacity;
        
        public ViewHolder(View view)
        {
            super(view);
            // All four TextViews are looked up once per inflated row, so later binds only set
            // text.
            tvStationName = (TextView)view.findViewById(R.id.tv_station_name);
            tvEffectiveCapacity = (TextView)view.findViewById(R.id.tv_effective_capacity);
            tvNewEffectiveCapacity = (TextView)view.findViewById(R.id.tv_new_effective_capacity);
            tvTotalCapacity = (TextView)view.findViewById(R.id.tv_total_capacity);
        }
    }
}
