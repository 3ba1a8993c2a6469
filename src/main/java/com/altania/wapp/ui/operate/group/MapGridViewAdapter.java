/*
 * Binds a list of StationInfo records to list rows, each showing an icon for its state and kind,
 * its name and its installed capacity. The name is underlined when the row is one the user can
 * open. The adapter keeps its own copy of the list, filled by the constructor or setData. Instead
 * of recycling convertView, it caches one inflated view per position in hashMap and rebinds that
 * view on every getView call.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapGridViewAdapter extends BaseAdapter {

    /**
     * Passed to Paint.setFlags to clear the flag set, which removes the underline.
     */
    private static final int ZERO = 0;

    public static class ViewHolder {
        ImageView mLeftImg;

        TextView mMapListItem;

        TextView mMapListItemVolume;
    }

    /**
     * The adapter's own copy. Changes the caller makes to the list it passed in are not seen, but
     * getData returns this internal list itself.
     */
    private List<StationInfo> lists;

    /**
     * Maps each position to the view inflated for it. Nothing shown ever clears it, so it grows to
     * the largest number of positions ever displayed.
     */
    HashMap<Integer, View> hashMap = new HashMap<Integer, View>();

    /**
     * Computed once in the constructor; changes to the rights after that are not seen.
     */
    private boolean hasOperationAuth;

    private List<HouseholdStationInfo> householdStationInfos;

    private Context mContext;

    public MapGridViewAdapter(Context context, List<StationInfo> list) {

        this.mContext = context;
        // The field has no initializer, so it is always null at this point in the constructor. A
        // null list argument makes addAll throw a NullPointerException.
        if (lists == null) {
            lists = new ArrayList<StationInfo>();
        }
        lists.clear();
        lists.addAll(list);
        // When no IP is stored for the new-version right, the older station-info right decides;
        // otherwise the _NEW right does.
        if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                .getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION))) {
            hasOperationAuth = !TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                    .getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO));
        }else {
            hasOperationAuth = !TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                    .getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO_NEW));
        }
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<StationInfo> list) {
        // Does not call notifyDataSetChanged; the caller has to do that to redraw the rows.
        if (lists == null) {
            lists = new ArrayList<StationInfo>();
        }
        lists.clear();
        lists.addAll(list);
    }

    public List<StationInfo> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored. A position reuses only the view cached for it, so old views are
        // never rebound to other positions.
        if (null == hashMap.get(position)) {
            convertView = View.inflate(mContext, R.layout.amap_mapswitch_listitem, null);
            hashMap.put(position, convertView);
            holder.mMapListItem = (TextView) convertView.findViewById(R.id.tv_maplist_item);
            holder.mMapListItemVolume = (TextView) convertView
                    .findViewById(R.id.tv_maplist_item_volume);
            holder.mLeftImg = (ImageView) convertView.findViewById(R.id.iv_maplist_item);
            convertView.setTag(holder);
        } else {
            convertView = hashMap.get(position);
            // A cached view is made visible again before it is rebound.
            convertView.setVisibility(View.VISIBLE);
            holder = (ViewHolder) convertView.getTag();
        }

        // 左侧图标
        StationInfo stationInfo = lists.get(position);

        // A stationType of 2 picks the distribution variant of each state icon. A state not listed
        // falls to default and sets no icon, so a cached view keeps its previous image.
        if (!stationInfo.isHouseHold()) {
            StationStateEnum stateEnum = stationInfo.getStationStateEnum();
            switch (stateEnum) {
                case ONLINE:
                    if (2==stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_online_listitem);
                    }else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_online_listitem);
                    }
                    break;
                case BUILDING:
                    if (2==stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_building_listitem);
                    }else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_building_listitem);
                    }
                    break;
                case UNBUILD:

                    if (2==stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_unbuild_listitem);
                    }else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_unbuild_listitem);
                    }
                    break;
                case MERGER:
                    if (2==stationInfo.getStationType()) {
                        holder.mLeftImg.setImageResource(R.drawable.icon_distribution_merger_listitem);
                    }else {
                        holder.mLeftImg.setImageResource(R.drawable.icon_merger_listitem);
                    }
                    break;
                default:
                    break;
            }
        }else if (stationInfo.isHouseHold()) {
            holder.mLeftImg.setImageResource(R.drawable.icon_household_station);
        }

        // 电站名称
        holder.mMapListItem.setText(stationInfo.getStationName() + " ");

        // Rows of type 1, household stations, and online stations when the user has the operation
        // right are underlined. setFlags replaces the whole flag set rather than adding to it.
        if (stationInfo.getType()==1 || stationInfo.isHouseHold() ||
                (stationInfo.getStationStateEnum()==StationStateEnum.ONLINE && hasOperationAuth)) {
            holder.mMapListItem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        }else {
            holder.mMapListItem.getPaint().setFlags(ZERO); // 去除下划线
        }


       // 域名下电站
        if (stationInfo.getType() == 1) {
            holder.mLeftImg.setImageResource(R.drawable.ic_domain_listitem);
        }

        // 电站装机容量单位转化
        String strStationInstalledCapacity = "--";
        if (!stationInfo.isHouseHold()) {
            // A non-household capacity is formatted by NumberFormatPresident with this pattern and
            // the MW unit.
            strStationInstalledCapacity = NumberFormatPresident
                    .numberFormat(stationInfo.getInstalledCapacity(), "###,##0.00000", "MW");
            holder.mMapListItemVolume.setText(strStationInstalledCapacity);
        } else if (stationInfo.isHouseHold()){
            // For household stations, Utils.handlePowerUnit5 returns the value at index 0 and its
            // unit at index 1, and the two are joined with no separator.
            String[] strings = Utils.handlePowerUnit5(stationInfo.getInstalledCapacity());
            String power_and_unit = strings[0]+strings[1];
            holder.mMapListItemVolume.setText(power_and_unit);
        }

        return convertView;
    }
}
