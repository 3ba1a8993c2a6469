/*
 * Binds a list of station beans to grid cells that show a type icon, the station name and the
 * installed capacity formatted with five decimals and an MW unit. The list is held by reference
 * and swapped through setData, and a null list counts as empty.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.List;

/**
 * 在线运维搜索后的gridview
 */
public class CenterMapGridViewAdapter extends BaseAdapter {

    private static final int ZERO = 0;

    private Context mContext;

    // 搜索到的电站集合
    private List<StationInfoList.StationBean> lists;

    public CenterMapGridViewAdapter(Context mContext, List<StationInfoList.StationBean> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    /**
     * Description:数据集合的setter
     * @param lists
     */
    public void setData(List<StationInfoList.StationBean> lists) {
        // This replaces the reference only; the caller must call notifyDataSetChanged before the
        // grid shows the new list.
        this.lists = lists;
    }

    /**
     * Description:数据集合的getter
     * @return List<StationInfoList.StationBean>
     */
    public List<StationInfoList.StationBean> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : ZERO;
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
        if (convertView != null) {
            // A recycled cell is forced back to VISIBLE and reuses the holder stored in its tag; a
            // new cell inflates the layout and stores a fresh holder.
            convertView.setVisibility(View.VISIBLE);
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.amap_mapswitch_listitem, null);
            holder.mMapListItem = (TextView)convertView.findViewById(R.id.tv_maplist_item);
            holder.mMapListItemVolume = (TextView)convertView
                    .findViewById(R.id.tv_maplist_item_volume); // 装机容量
            holder.mLeftImg = (ImageView)convertView.findViewById(R.id.iv_maplist_item);
            convertView.setTag(holder);
        }

        StationInfoList.StationBean currentStation = lists.get(position);
        // Type 1 gets the online icon, and any other type value gets the distribution icon.
        if (currentStation.getStationType() == 1) {
            holder.mLeftImg.setImageResource(R.drawable.icon_online_listitem);
        } else {
            holder.mLeftImg.setImageResource(R.drawable.icon_distribution_online_listitem);
        }
        holder.mMapListItem.setText(currentStation.getStationName() + " ");
        // Capacity is formatted with grouping separators and five decimals, and the MW unit is
        // passed to the formatter.
        holder.mMapListItemVolume.setText(NumberFormatPresident.numberFormat(
                currentStation.getInstallCapacity(), "###,##0.00000", "MW"));
        return convertView;
    }

    /**
     * 静态内部类，优化adapter的ViewHolder
     */
    public static class ViewHolder {

        ImageView mLeftImg;

        TextView mMapListItem;

        TextView mMapListItemVolume;
    }

}
