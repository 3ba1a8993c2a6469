/*
 * Binds GridContentItem entries to grid cells inflated from ticketmgr_main_grid_item, reusing
 * views through a ViewHolder kept in the view tag. Each cell shows the item's image, its name
 * parsed as HTML, and a count badge that is hidden when the count is zero. Every cell after the
 * first is fully hidden. setData swaps in a list and redraws.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain2_0.GridContentItem;

import java.util.ArrayList;

public class TicketmgrGridAdapter extends BaseAdapter
{
    /**
     * Caches the three child views so findViewById runs once per inflated cell.
     */
    private static class ViewHolder
    {
        ImageView logo;
        
        TextView text;
        
        TextView tips; // 提示tips
    }
    
    private Context mContext;
    
    private LayoutInflater mInflater;
    
    private ArrayList<GridContentItem> mList;
    
    public TicketmgrGridAdapter(Context context, ArrayList<GridContentItem> list)
    {
        this.mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled view keeps its holder in the tag. All visibilities are set again below
        // because a recycled view may carry another position's state.
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.ticketmgr_main_grid_item, null);
            holder = new ViewHolder();
            holder.logo = (ImageView)convertView.findViewById(R.id.iv_logo);// 图标
            holder.text = (TextView)convertView.findViewById(R.id.tv_app_name);// 文本
            holder.tips = (TextView)convertView.findViewById(R.id.tv_indicator_tips);// 提示
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        GridContentItem content = mList.get(position);
        holder.logo.setImageResource(content.getItemImgId());
        // The name is parsed as HTML, so the padding entries' "&nbsp;<br></br>&nbsp;" renders as
        // two blank lines of cell height.
        holder.text.setText(Html.fromHtml(content.getItemName()));
        holder.tips.setText(String.valueOf(content.getTips()));
        // A zero count hides the badge but keeps its space, since INVISIBLE views still take
        // layout room.
        if (0 == content.getTips())
        {
            holder.tips.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.tips.setVisibility(View.VISIBLE);
        }
        
        // 除了第一个元素，其他元素都设置成隐藏
        if (position > 0)
        {
            holder.logo.setVisibility(View.INVISIBLE);
            holder.text.setVisibility(View.INVISIBLE);
            holder.tips.setVisibility(View.INVISIBLE);
        }
        else
        {
            // For the first cell the badge visibility chosen above is kept, so the badge shows
            // only for a non-zero count.
            holder.logo.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    
    public void setData(ArrayList<GridContentItem> list)
    {
        // Stores the reference without copying, so passing the list the adapter already holds just
        // triggers a redraw.
        mList = list;
        notifyDataSetChanged();
    }
    
}
