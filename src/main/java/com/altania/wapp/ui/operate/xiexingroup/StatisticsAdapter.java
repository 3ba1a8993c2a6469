/*
 * Fills a ListView with one row per StationTicket, showing the station name, ticket count and
 * ticket hours. The array comes from the constructor or from setStationTicket, and setTicketType
 * picks which pair of alternating row colours getView applies. Rows are recycled through a holder
 * kept in the view's tag, and each bind attaches a fresh click listener that carries the row's
 * position along with this adapter. Neither setter refreshes the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.xiexingroup.StationTicket;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.StartCustomTextView;

public class StatisticsAdapter extends BaseAdapter {

    int scrollViewY;

    private LayoutInflater inflater;

    Context mContext;

    StationTicket[] mStationTicket;

    private int mTicketType;

    private class StatisticsItemHolder {
        StartCustomTextView plantName;

        TextView ticketNum;

        TextView ticketHour;

        LinearLayout container;
    }

    /**
     * Leaves mStationTicket null, so getCount reports 0 until setStationTicket is called.
     */
    public StatisticsAdapter(Context mContext) {
        super();
        inflater=LayoutInflater.from(mContext);
        this.mContext=mContext;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show up in the list.
     */
    public StatisticsAdapter(Context mContext, StationTicket[] mStationTicket) {
        this.mStationTicket=mStationTicket;
        this.mContext=mContext;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so the list asks getView and getItem for no rows.
        return mStationTicket == null ? 0 : mStationTicket.length;
    }

    @Override
    public Object getItem(int position) {
        return mStationTicket[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StatisticsItemHolder holder;
        final int currentPos = position;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in the holder; later binds then skip findViewById.
        if(view == null){
            holder=new StatisticsItemHolder();
            view=inflater.inflate(R.layout.listitem_group_statistics, null);
            holder.plantName = (StartCustomTextView) view.findViewById(R.id.tv_plant_name);
            holder.ticketNum = (TextView) view.findViewById(R.id.tv_ticket_num);
            holder.ticketHour = (TextView) view.findViewById(R.id.tv_ticket_hour);
            holder.container = (LinearLayout) view.findViewById(R.id.llyt_item_container);
            view.setTag(holder);
        }else{
            holder=(StatisticsItemHolder)view.getTag();
        }
        
        // ticket type: 0 work, 1 operator, 2 fault
        switch (mTicketType) {
            case 0:
                // Even positions get the deep shade and odd ones the light shade, so rows 0, 1 and
                // 2 come out deep, light, deep.
                if (position % 2 == 0) {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_work_ticker_bg_deep));
                } else {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_work_ticker_bg_light));
                }
                break;
            case 1:
                if (position % 2 == 0) {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_operator_ticker_bg_deep));
                } else {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_operator_ticker_bg_light));
                }
    
                break;
            case 2:
                if (position % 2 == 0) {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_fault_ticker_bg_deep));
                } else {
                    holder.container.setBackgroundColor(mContext.getResources()
                            .getColor(R.color.llyt_fault_ticker_bg_light));
                }
                break;
            // Any other type sets no colour, so the row keeps whatever background its layout or
            // its earlier use gave it.
            default:
                break;
            
        }
        
        holder.plantName.setMText(mStationTicket[position].getStationName());
        
        // Integer.MIN_VALUE marks a missing count, and the invalid_value string is shown in place
        // of a number.
        holder.ticketNum.setText(mStationTicket[position].getTicketNum() == Integer.MIN_VALUE ? mContext.getResources().getString(R.string.invalid_value) : ( "" + mStationTicket[position].getTicketNum()));
        
        // Hours are turned into whole minutes before formatting, e.g. 1.5 h becomes 90; the int
        // cast drops any fraction of a minute.
        holder.ticketHour.setText(mStationTicket[position].getTicketHour() == Integer.MIN_VALUE ? mContext.getResources().getString(R.string.invalid_value) : (Utils.minuteTransformHour((int)(mStationTicket[position].getTicketHour() * 60))));
        
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        view.setOnClickListener(new StatisticsAdapterItemClickListener(this,currentPos));
        return view;
    }

    public void setScrollViewY(int scrollViewY) {
        this.scrollViewY = scrollViewY;
    }

    /**
     * Copies the array so that later changes to the caller's array leave the list alone; the
     * StationTicket objects themselves are still shared. A null argument clears the data.
     */
    public void setStationTicket(StationTicket[] stationTicket) {
        if (stationTicket != null) {
            mStationTicket = new StationTicket[stationTicket.length];
            System.arraycopy(stationTicket, 0, mStationTicket, 0, stationTicket.length);
        } else {
            mStationTicket = null;
        }
    }

    public void setTicketType(int type) {
        mTicketType = type;
    }

}
