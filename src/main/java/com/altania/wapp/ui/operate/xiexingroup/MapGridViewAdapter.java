/*
 * Binds a list of station-like items to list rows, each showing a status icon, the name and the
 * capacity. getView reuses recycled rows through a ViewHolder kept in the view's tag, then picks
 * the icon from the item's kind, state and station type. Capacity text is formatted one way for
 * household stations and another for the rest. The list is held by reference and swapped through
 * setData.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.IClusterStationInfo;

import java.util.List;

public class MapGridViewAdapter<T extends IClusterStationInfo> extends BaseAdapter {
    private Context mContext;
    private List<T> lists;
    private List<HouseholdStationInfo> householdStationInfos;
    private static final int ZERO = 0;

    public MapGridViewAdapter(Context context, List<T> lists) {
        this.mContext = context;
        this.lists = lists;
    }

    /**
     * Replaces the list reference only; rows refresh after the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(List<T> lists) {
        this.lists = lists;
    }

    public List<T> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the item, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is swapped for the tagged one when a row is
        // recycled.
        ViewHolder holder =new ViewHolder();
        if (convertView != null) {
            // Makes a reused row visible again in case it had been hidden.
            convertView.setVisibility(View.VISIBLE);
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.amap_mapswitch_listitem, null);
            holder.mMapListItem = (TextView) convertView.findViewById(R.id.tv_maplist_item);
            holder.mMapListItemVolume = (TextView) convertView.findViewById(R.id.tv_maplist_item_volume);
            holder.mLeftImg = (ImageView) convertView.findViewById(R.id.iv_maplist_item);
            convertView.setTag(holder);
        }

        T stationInfo = lists.get(position);
        // Domain entries whose domain type is the string "1" take the domain icon before any state
        // check; putting the constant first in equals means a null type simply fails the test.
        if (stationInfo instanceof BigScreenLevelInfo.SubDomain && "1".equals(((BigScreenLevelInfo.SubDomain) stationInfo).getDomainType())) {
            holder.mLeftImg.setImageResource(R.drawable.ic_domain_listitem);
        } else if (!stationInfo.isHouseHold()) {
            // 电站类型2为分布式电站
            switch (stationInfo.getStationState()) {
                // Station type 2 selects the distribution variant of each state icon; states
                // outside these four leave the icon untouched, so a recycled row keeps the icon of
                // the row it last showed.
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
            // Household entries get one icon whatever their state.
            holder.mLeftImg.setImageResource(R.drawable.icon_household_station);
        }
        
        
        // The name is shown with a trailing space appended.
        holder.mMapListItem.setText(stationInfo.getStationName() + " ");
        if (!stationInfo.isHouseHold()) {
            // Non-household capacity goes through NumberFormatPresident with a grouped
            // five-decimal pattern and the MW unit.
            holder.mMapListItemVolume.setText(NumberFormatPresident.numberFormat(stationInfo.getCapacity(),
                    "###,##0.00000", "MW"));
        } else if (stationInfo.isHouseHold()) {
            // Reads the first two elements of the array from Utils.handlePowerUnit5 and joins them
            // with no separator, so that array must hold at least two entries.
            String[] sourcedStrArray = Utils.handlePowerUnit5(stationInfo.getCapacity());
            holder.mMapListItemVolume.setText(sourcedStrArray[ZERO] + sourcedStrArray[1]);
        }
        return convertView;
    }

    /**
     * Caches a row's three child views so findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder {
        TextView mMapListItem;
        TextView mMapListItemVolume;
        ImageView mLeftImg;
    }
}
