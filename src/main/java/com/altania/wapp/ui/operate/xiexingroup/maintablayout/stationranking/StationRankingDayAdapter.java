/*
 * Binds day-ranking rows for stations: name, radiant, produced power, per-power ratio, real-time
 * load, rate, effective capacity, current radiant and a weather label. Numeric strings go through
 * NumberFormatPresident with a grouped two-decimal pattern, except the load, which is scaled and
 * shown to three decimals. Each ViewHolder registers its horizontal scroll view with the shared
 * DoubleTableScrollListner, so rows and header scroll sideways together. It also shows or hides
 * its new-version columns once, at creation, from the constructor flag.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleTableScrollListner;

/**
 * 电站排名中的日排名适配器
 */
public class StationRankingDayAdapter extends
        RecyclerView.Adapter<StationRankingDayAdapter.ViewHolder>
{
    /**
     * One entry per row; null entries are allowed and render as a blank row.
     */
    GroupStationRanking.StationRanking[] stationRankingList;
    /**
     * Receives every row's scroll view and must be non-null, because each ViewHolder calls it
     * while being constructed.
     */
    DoubleTableScrollListner listner;
    /**
     * Read only when a ViewHolder is constructed, so it decides column visibility for every row
     * this adapter creates.
     */
    private boolean isNewVersion;
    public StationRankingDayAdapter(GroupStationRanking.StationRanking[] stationRankingDay,DoubleTableScrollListner listner, boolean isNewVersion)
    {
    	super();
    	this.stationRankingList = stationRankingDay;
    	this.listner = listner;
        this.isNewVersion = isNewVersion;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching, so the item's XML layout parameters are
        // kept.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_station_ranking_day,parent,false));
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        GroupStationRanking.StationRanking stationRanking = stationRankingList[position];
        // A null entry clears every text and returns without binding.
        if (stationRanking == null)
        {
            holder.tvStationName.setText("");
            holder.tvRadiant.setText("");
            holder.tvProductPower.setText("");
            holder.tvPerPowerRatio.setText("");
            holder.tvTimeLoad.setText("");
            holder.tvRate.setText("");
            holder.tvEffectiveCapacity.setText("");
            holder.tvCurRadiant.setText("");
            holder.tvWeather.setText("");
            return;
        }
        // Every text is set on each bind because holders are reused; a skipped field would keep
        // the previous station's value.
        holder.tvStationName.setText(stationRanking.getStationName());
        holder.tvRadiant.setText(NumberFormatPresident.stringFormatEmpty(stationRanking.getRadiant(),
            "###,##0.00"));
        holder.tvProductPower.setText(NumberFormatPresident.stringFormatEmpty(
            stationRanking.getProductPower(), "###,##0.00"));
        holder.tvPerPowerRatio.setText(NumberFormatPresident.stringFormatEmpty(
        		stationRanking.getPerPowerRatio(), "###,##0.00"));
        
        // Real-time load comes as a string and is divided by 1000 before being formatted to three
        // decimals. For example, "12500" becomes 12.5. If the string is empty or null, the text is
        // cleared. Any other non-numeric string makes parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(stationRanking.getRealTimeLoad()))
        {
            holder.tvTimeLoad.setText(NumberFormatPresident.numberFormatEmpty(
                    Double.parseDouble(stationRanking.getRealTimeLoad())/1000, "###,##0.000"));
        }
        else
        {
            holder.tvTimeLoad.setText("");
        }
        holder.tvRate.setText(NumberFormatPresident.stringFormatEmpty(
        		stationRanking.getRate(), "###,##0.00"));
        holder.tvEffectiveCapacity.setText(NumberFormatPresident.stringFormatEmpty(
        		stationRanking.getEffectiveCapacity(), "###,##0.00"));
        holder.tvCurRadiant.setText(NumberFormatPresident.stringFormatEmpty(
        		stationRanking.getCurRadiant(), "###,##0.00"));
        
        // The first weather flag equal to "1" wins, in the order cloudy, fog, overcast, rain,
        // sunny, snow, wind. If rain and sunny are both "1", the row shows 雨. With no flag set,
        // the text is cleared so a reused row shows no stale label.
        if ("1".equals(stationRanking.getCloudy()))
        {
            holder.tvWeather.setText("多云");
        }
        
        else if ("1".equals(stationRanking.getFog()))
        {
            holder.tvWeather.setText("雾");
        }
        
        else if ("1".equals(stationRanking.getOvercast()))
        {
            holder.tvWeather.setText("阴");
        }
        
        else if ("1".equals(stationRanking.getRain()))
        {
            holder.tvWeather.setText("雨");
        }
        
        else if ("1".equals(stationRanking.getSunny()))
        {
            holder.tvWeather.setText("晴");
        }
        else if ("1".equals(stationRanking.getSnow()))
        {
            holder.tvWeather.setText("雪");
        }

        else if ("1".equals(stationRanking.getWind()))
        {
            holder.tvWeather.setText("风");
        }
        else
        {
            holder.tvWeather.setText("");
        }
    }
    
    @Override
    public int getItemCount()
    {
        return stationRankingList == null ? 0 : stationRankingList.length;
    }
    
    /**
     * A non-static inner class, so its constructor can read the adapter's listner and isNewVersion
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvStationName;
        
        TextView tvTimeLoad;
        
        TextView tvPerPowerRatio;
        
        TextView tvProductPower;
        
        TextView tvRadiant;
        
        TextView tvWeather;

        TextView tvRate;

        private LinearLayout llNewVersion;

        TextView tvEffectiveCapacity;

        TextView tvCurRadiant;

        CHScrollViewFragment chScrollViewFragment;
        
        public ViewHolder(View view)
        {
            super(view);
            tvStationName = (TextView)view
                .findViewById(R.id.tv_station_ranking_name);
            tvTimeLoad = (TextView)view
                .findViewById(R.id.tv_station_ranking_timepvalue);
            tvPerPowerRatio = (TextView)view
                .findViewById(R.id.tv_station_ranking_per_power_ratio);
            tvProductPower = (TextView)view
                .findViewById(R.id.tv_station_ranking_product_power);
            tvRadiant = (TextView)view
                .findViewById(R.id.tv_station_ranking_radiant);
            tvWeather = (TextView)view
                .findViewById(R.id.tv_station_ranking_weather);

            tvRate = (TextView)view
                    .findViewById(R.id.tv_rate);
            
            llNewVersion = (LinearLayout)view.findViewById(R.id.ll_new_version);
            tvEffectiveCapacity = (TextView)view.findViewById(R.id.tv_effective_capacity);
            tvCurRadiant = (TextView)view.findViewById(R.id.tv_cur_radiant);
            
            // Registering here, in the constructor rather than in onBindViewHolder, adds each
            // scroll view to the listener once per holder instead of once per bind.
            chScrollViewFragment = (CHScrollViewFragment) view.findViewById(R.id.chv_station_ranking_day);
            chScrollViewFragment.setDoubleTableScrollListner(listner);
            listner.addChScrollView(chScrollViewFragment);

            // isNewVersion is fixed for the adapter, so every holder gets the same column
            // visibility.
            if (isNewVersion)
            {
            	llNewVersion.setVisibility(View.VISIBLE);
			}else {
				llNewVersion.setVisibility(View.GONE);
			}
        }
        
    }
}
