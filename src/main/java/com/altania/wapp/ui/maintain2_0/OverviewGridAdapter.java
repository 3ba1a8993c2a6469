/*
 * Supplies the cells of a grid: each GridContentItem in the list becomes one inflated view showing
 * its image, its name parsed as HTML and a tips badge. Views are recycled through the convertView
 * the grid passes in, with their child views cached in a ViewHolder stored as the view's tag. The
 * list is held by reference, so changes made to it show once the grid asks for views again.
 */
package com.altania.wapp.ui.maintain2_0;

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
 * App维护总览界面的图标的adapter
 */
public class OverviewGridAdapter extends BaseAdapter
{
    private Context mContext;

    /** gridView 数据源 */
    private ArrayList<GridContentItem> mList;

    private LayoutInflater inflater;

    /**
     * 构造器
     * 
     * @param context
     * @param list
     */

    public OverviewGridAdapter(Context context, ArrayList<GridContentItem> list)
    {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 获取gridView 的数量
     */
    @Override
    public int getCount()
    {
        return mList.size();
    }

    /**
     * 功能简述: 获得指定索引的 item. <br>
     * 
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    /**
     * 功能简述: 获得 item 的唯一标识. <br>
     * 
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not stay with an item if the list is reordered.
        return position;
    }

    /**
     * 功能简述: 获得指定索引的 Item的视图. <br>
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder = null;
        if (null == convertView)
        {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root layout params from the item XML are not
            // applied; the explicit params set below give each cell its size.
            convertView = inflater.inflate(R.layout.common_overview_grid_item, null);
            viewHolder.logo = (ImageView)convertView.findViewById(R.id.iv_logo);
            viewHolder.text = (TextView)convertView.findViewById(R.id.tv_app_name);
            viewHolder.tips = (TextView)convertView.findViewById(R.id.tv_indicator_tips);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Set on every call, for new and recycled views alike, so each cell is full width and as
        // tall as the gv_maintain_overview_height dimension.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
        		AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(
                R.dimen.gv_maintain_overview_height));
        convertView.setLayoutParams(lp);

        GridContentItem gridItem = mList.get(position);
        viewHolder.logo.setImageResource(gridItem.getItemImgId());
        // INVISIBLE rather than GONE keeps the cell's layout unchanged when the placeholder image
        // is used.
        if (gridItem.getItemImgId() == R.drawable.empty_small)
        {
            viewHolder.logo.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.logo.setVisibility(View.VISIBLE);
        }
        viewHolder.text.setText(Html.fromHtml(gridItem.getItemName()));

        // Counts over 99 are capped in the text, e.g. 120 shows "99+", while 0 hides the badge;
        // visibility is reset on every call so a recycled view never keeps an old state.
        String tips = gridItem.getTips() > 99 ? "99+" : String.valueOf(gridItem.getTips());
        viewHolder.tips.setText(tips);
        if (gridItem.getTips() == 0)
        {
            viewHolder.tips.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.tips.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /** 控件的容器类 */
    private static class ViewHolder
    {
        ImageView logo;

        TextView text;

        TextView tips;
    }

}
