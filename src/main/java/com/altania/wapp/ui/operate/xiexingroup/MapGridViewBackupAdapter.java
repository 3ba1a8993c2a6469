/*
 * Binds a list of StationInfo items to list rows showing a status icon, the station name and the
 * installed capacity. Recycled rows keep their ViewHolder in the view tag, the icon comes from the
 * household flag, the state enum and the station type, and capacity is shown in MW for plain
 * stations or through Utils.handlePowerUnit5 for households. The list is held by reference and
 * swapped through setData.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.List;

public class MapGridViewBackupAdapter extends BaseAdapter {
    private Context mContext;
    private List<StationInfo> lists;
    private List<HouseholdStationInfo> householdStationInfos;
    private static final int ZERO = 0;

    public MapGridViewBackupAdapter(Context context, List<StationInfo> lists) {
        this.mContext = context;
        this.lists = lists;
    }

    /**
     * Swaps the list reference without notifying; the caller must invoke notifyDataSetChanged for
     * rows to refresh.
     */
    public void setData(List<StationInfo> lists) {
        this.lists = lists;
    }

    public List<StationInfo> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Discarded when convertView is reused, since the tagged holder replaces it.
        ViewHolder holder =new ViewHolder();
        if (convertView != null) {
            // Restores visibility on a recycled row in case it had been hidden.
            convertView.setVisibility(View.VISIBLE);
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.amap_mapswitch_listitem, null);
            holder.mMapListItem = (TextView) convertView.findViewById(R.id.tv_maplist_item);
            holder.mMapListItemVolume = (TextView) convertView.findViewById(R.id.tv_maplist_item_volume);
            holder.mLeftImg = (ImageView) convertView.findViewById(R.id.iv_maplist_item);
            convertView.setTag(holder);
        }

        StationInfo stationInfo = lists.get(position);
        // Only non-household stations are split by state; households always take the single
        // household icon below.
        if (!stationInfo.isHouseHold()) {
            // 电站类型2为分布式电站
            switch (stationInfo.getStationStateEnum()) {
                // For each state, station type 2 picks the distribution icon and any other type
                // the plain one; a state outside these four leaves whatever icon the recycled row
                // already had.
                case ONLINE:
                    if (2 == stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_online_listitem);
                    } else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_online_listitem);
                    }
                    break;
                case BUILDING:
                    if (2 == stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_building_listitem);
                    } else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_building_listitem);
                    }
                    break;
                case UNBUILD:
                    if (2 == stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_unbuild_listitem);
                    } else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_unbuild_listitem);
                    }
                    break;
                case MERGER:
                    if (2 == stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_merger_listitem);
                    } else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_merger_listitem);
                    }
                    break;
                default:
                    break;
            }
        } else if (stationInfo.isHouseHold()) {
            holder.mLeftImg.setImageResource(R.drawable.icon_household_station);
        }
        // The station name is shown with a trailing space.
        holder.mMapListItem.setText(stationInfo.getStationName() + " ");
        if (!stationInfo.isHouseHold()) {
            // Installed capacity is formatted with a grouped five-decimal pattern and the MW unit.
            holder.mMapListItemVolume.setText(NumberFormatPresident.numberFormat(stationInfo.getInstalledCapacity(),
                    "###,##0.00000", "MW"));
        } else if (stationInfo.isHouseHold()) {
            // Only elements 0 and 1 of the returned array are used, concatenated directly, so the
            // helper must return at least two entries.
            String[] sourcedStrArray = Utils.handlePowerUnit5(stationInfo.getInstalledCapacity());
            holder.mMapListItemVolume.setText(sourcedStrArray[ZERO] + sourcedStrArray[1]);
        }
        return convertView;
    }

    /**
     * Holds a row's three child views so lookups happen only when the row is first inflated.
     */
    public static class ViewHolder {
        TextView mMapListItem;
        TextView mMapListItemVolume;
        ImageView mLeftImg;
    }
}
