package com.altania.wapp.ui.maintain.ticketmgr;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.GridContentItem;

import java.util.ArrayList;

/**
 * adapter for ticketmgr main page.
 * 
 */
public class TicketmgrGridAdapter extends BaseAdapter {
    /** context. */
    private Context mContext;

    /** main list content list. */
    private ArrayList<GridContentItem> mList;

    /** cache container. */
    private static class ViewHolder {
        /** logo viewed. */
        ImageView logo;

        /** title viewed. */
        TextView text;

        /** indicate content viewed. */
        TextView tips;
    }

    /** inflater. */
    private LayoutInflater mInflater;

    /**
     * construction function.
     * 
     * @param context
     *            context
     * @param items
     *            all items configured
     */
    public TicketmgrGridAdapter(Context context, ArrayList<GridContentItem> items) {
        mContext = context;
        mList = items;
        // The inflater is built once from the given context and reused for every cell.
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * count resource of the function.
     * 
     * @return function resource count
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * get resource info.
     * 
     * @param position
     *            index in data set
     * @return the resource info contained
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * get item id.
     * 
     * @param position
     *            id
     * @return resource pos
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced.
        return position;
    }

    /**
     * draw view.
     * 
     * @param pos
     *            resoure index
     * @param convertView
     *            viewed
     * @param parent
     *            viewgroup to set
     * @return viewed
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled, so every visibility used below must be set on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ticketmgr_main_grid_item,
                    null);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.text = (TextView) convertView.findViewById(R.id.tv_app_name);
            holder.tips = (TextView) convertView
                    .findViewById(R.id.tv_indicator_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GridContentItem item = mList.get(pos);
        holder.logo.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.VISIBLE);
        holder.logo.setImageResource(item.getItemImgId());
        // The item name is parsed as HTML, so markup in it is rendered.
        holder.text.setText(Html.fromHtml(item.getItemName()));
        // The count is converted to a string so it shows as digits; passing an int to setText
        // would look up a string resource.
        holder.tips.setText(String.valueOf(item.getTips()));

        // INVISIBLE keeps the badge's space, so cells with and without a count line up.
        if (item.getTips() == 0) {
            holder.tips.setVisibility(View.INVISIBLE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
        }
        // to invisible but occupy the place
        if (pos > 0) {
            holder.logo.setVisibility(View.INVISIBLE);
            holder.text.setVisibility(View.INVISIBLE);
            holder.tips.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * replace the data and refresh the grid.
     * 
     * @param list
     *            to update
     */
    public void setData(ArrayList<GridContentItem> list) {
        // The given list is stored, not copied, and the grid redraws from it at once.
        mList = list;
        notifyDataSetChanged();
    }
}
