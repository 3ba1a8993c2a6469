/*
 * Binds one row per GroupStationRanking.StationRanking for the month or year ranking table. Each
 * row has a horizontally scrolling part, a CHScrollViewFragment. The holder registers it with the
 * DoubleTableScrollListner when the holder is created, so the listener can keep all rows and the
 * header at the same horizontal offset. The constructor's isNewVersion flag shows or hides the
 * ll_new_version block in each row. The radiation column follows a separate global weather flag,
 * read on every bind.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.DoubleTableScrollListner;

/**
 * 电站排名的月报
 */

public class StationRankingMonthAdapter extends RecyclerView.Adapter<StationRankingMonthAdapter.ViewHolder> {
    /**
     * May be null, which gives an empty list. Entries may also be null.
     */
    GroupStationRanking.StationRanking[] stationRankingList;
    /**
     * Must not be null: every ViewHolder constructor calls it.
     */
    DoubleTableScrollListner listner;
    private boolean isNewVersion;
    public StationRankingMonthAdapter(GroupStationRanking.StationRanking[] stationRankingList, DoubleTableScrollListner listner,boolean isNewVersion) {
        this.stationRankingList = stationRankingList;
        this.listner = listner;
        this.isNewVersion = isNewVersion;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rlv_station_ranking_month,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupStationRanking.StationRanking mData = stationRankingList[position];
        // A null entry returns before any view is touched, so the row's text is left as it was.
        if (mData == null){
            return;
        }
        holder.tvStationName.setText(mData.getStationName());
        // The pattern "###,##0.00" asks for grouped thousands and two decimals, e.g. 12345.6 shown
        // as 12,345.60.
        holder.tvProductPower.setText(NumberFormatPresident.stringFormatEmpty(mData.getProductPower(), "###,##0.00"));
        holder.tvPerPowerRatio.setText(NumberFormatPresident.stringFormatEmpty(mData.getPerPowerRatio(), "###,##0.00"));

        // The flag is read from global data on each bind. When it is off, the text is set to "" so
        // a recycled row does not keep an old radiation value.
        if(SvrVarietyLocalData.getInstance().getIsNewWeatherVersion()){
            holder.tvRadiant.setText(NumberFormatPresident.stringFormatEmpty(mData.getRadiationIntensity(), "###,##0.00"));
        } else {
            holder.tvRadiant.setText("");
        }

        // Each weather value is formatted with StringFormatWeather rather than the two-decimal
        // pattern.
        holder.tvFog.setText(NumberFormatPresident.StringFormatWeather(mData.getFog()));//霾
        holder.tvRain.setText(NumberFormatPresident.StringFormatWeather(mData.getRain()));//雨
        holder.tvCloudy.setText(NumberFormatPresident.StringFormatWeather(mData.getCloudy()));//云
        holder.tvSnow.setText(NumberFormatPresident.StringFormatWeather(mData.getSnow()));//雪
        holder.tvOvercost.setText(NumberFormatPresident.StringFormatWeather(mData.getOvercast()));//阴
        holder.tvSunny.setText(NumberFormatPresident.StringFormatWeather(mData.getSunny()));//晴
        holder.tvWind.setText(NumberFormatPresident.StringFormatWeather(mData.getWind()));//风

        holder.tvRate.setText(NumberFormatPresident.stringFormatEmpty(mData.getRate(), "###,##0.00"));
        holder.tvEffectiveCapacity.setText(NumberFormatPresident.stringFormatEmpty(mData.getEffectiveCapacity(), "###,##0.00"));//有效容量
    }

    @Override
    public int getItemCount() {
        return stationRankingList == null? 0 : stationRankingList.length;
    }

    /**
     * Created once per inflated row view and reused across positions, so the listener
     * registrations grow with the number of holders created, not with the data size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStationName, tvPerPowerRatio, tvProductPower, tvRadiant, tvCloudy, tvSunny, tvFog;
        TextView tvOvercost, tvSnow, tvRain, tvWind, tvRate;
        CHScrollViewFragment chScrollViewFragment;
        TextView tvEffectiveCapacity;//有效容量
        private LinearLayout llNewVersion;
        public ViewHolder(View itemView) {
            super(itemView);
            tvStationName = (TextView)itemView.findViewById(R.id.tv_station_ranking_name);
            tvPerPowerRatio = (TextView)itemView.findViewById(R.id.tv_station_ranking_per_power_ratio);
            tvProductPower = (TextView)itemView.findViewById(R.id.tv_station_ranking_product_power);
            tvRadiant = (TextView)itemView.findViewById(R.id.tv_station_ranking_radiant);
            tvCloudy = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_cloudy);
            tvSunny = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_sunny);
            tvFog = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_fog);
            tvOvercost = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_overcost);
            tvSnow = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_snow);
            tvRain = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_rain);
            tvWind = (TextView)itemView.findViewById(R.id.tv_station_ranking_weather_wind);
            tvRate = (TextView)itemView.findViewById(R.id.tv_rate);
            llNewVersion = (LinearLayout)itemView.findViewById(R.id.ll_new_version);
            tvEffectiveCapacity = (TextView)itemView.findViewById(R.id.tv_effective_capacity);
            chScrollViewFragment = (CHScrollViewFragment)itemView.findViewById(R.id.chv_station_ranking);
            // The row's scroll view reports its own scrolls to the listener, and is also added to
            // the listener's set so it can be moved when another view scrolls.
            chScrollViewFragment.setDoubleTableScrollListner(listner);
            listner.addChScrollView(chScrollViewFragment);

            // Set only once, in the constructor, because isNewVersion is fixed for the adapter's
            // whole life.
            if (isNewVersion) {
                llNewVersion.setVisibility(View.VISIBLE);
            } else {
                llNewVersion.setVisibility(View.GONE);
            }
        }
    }
}
