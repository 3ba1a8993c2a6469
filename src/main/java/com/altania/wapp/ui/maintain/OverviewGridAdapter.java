/*
 * Adapts GridContentItem entries to the maintenance overview grid, where each cell shows an icon,
 * an HTML-rendered name and a badge count. getView reuses recycled cells through a ViewHolder kept
 * in the view tag. On every bind it resets the cell's layout height and the visibility of the icon
 * and badge, because a recycled cell still carries the state of the item it last showed.
 */
package com.altania.wapp.ui.maintain;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

import java.util.ArrayList;

/**
 * @DESCRIPTION: 类的概述：给总览的gridview做适配
 */
public class OverviewGridAdapter extends BaseAdapter {
    /**
     * Kept as passed in; getCount and getItem read it directly, so it must not be null.
     */
    private ArrayList<GridContentItem> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public OverviewGridAdapter(Context context, ArrayList<GridContentItem> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_overview_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.logo = convertView.findViewById(R.id.iv_logo);
            viewHolder.text = convertView.findViewById(R.id.tv_app_name);
            viewHolder.tips = convertView.findViewById(R.id.tv_indicator_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Full width, with a fixed height from the gv_maintain_overview_height dimension, applied
        // on each bind so recycled cells get it too.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext
                .getResources().getDimensionPixelSize(R.dimen.gv_maintain_overview_height)));
        GridContentItem gridContentItem = mList.get(position);
        viewHolder.logo.setImageResource(gridContentItem.getItemImgId());
        //图片为空,则不显示
        if (gridContentItem.getItemImgId() == R.drawable.empty_small){
            viewHolder.logo.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.logo.setVisibility(View.VISIBLE);
        }
        viewHolder.text.setText(Html.fromHtml(gridContentItem.getItemName()));
        // The text is capped: a count of 150 shows as 99+, while 42 shows as 42.
        String tips = gridContentItem.getTips() > 99 ? "99+" : String.valueOf(gridContentItem.getTips());
        viewHolder.tips.setText(tips);
        // Only a count of exactly zero hides the badge; INVISIBLE keeps its space, so the cell
        // layout does not shift.
        if (gridContentItem.getTips() == 0) {
            viewHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView logo;
        TextView text;
        TextView tips;
    }

}
