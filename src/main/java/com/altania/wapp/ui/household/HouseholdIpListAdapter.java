/*
 * Lists HouseholdIpInfo entries as rows, each with an address text and a delete control. Tapping
 * the control reports the row's address to a DeleteItemClick callback supplied by the caller. Rows
 * are reused through a ViewHolder in the view tag. On each bind, the ifPr flag picks between a
 * highlight colour and the address text's original colours.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.household.HouseholdIpInfo;

import java.util.List;

public class HouseholdIpListAdapter extends BaseAdapter {

    private Context context;

    private List<HouseholdIpInfo> list;

    private DeleteItemClick deleteItemClickListener;

    /**
     * Read on every bind; changing it through setIfPr affects rows only when they are next drawn,
     * since no refresh is triggered here.
     */
    private boolean ifPr;

    public boolean isIfPr() {
        return ifPr;
    }

    public void setIfPr(boolean ifPr) {
        this.ifPr = ifPr;
    }

    public HouseholdIpListAdapter(List<HouseholdIpInfo> list,
            Context context, DeleteItemClick deleteItemClickListener) {
        super();
        this.list = list;
        this.context = context;
        this.deleteItemClickListener = deleteItemClickListener;
    }

    /**
     * Swaps the data without notifying the list, so the new rows show only after the caller
     * signals a data change.
     */
    public void setList(List<HouseholdIpInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HouseholdIpInfo info = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.household_ip_address_item, null);
            holder = new ViewHolder();

            holder.ipAddress = (TextView) convertView.findViewById(R.id.tv_ip_address);
            // Captured before any colour is applied, so it keeps the layout's own colours for
            // restoring a recycled row when ifPr is off.
            holder.defaultColors = holder.ipAddress.getTextColors();
            holder.btDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ipAddress.setText(info.getIpAddress());

        // A new listener is set on each bind so it captures this position's info; keeping the old
        // one on a recycled row would delete the address that row showed before.
        holder.btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the address string rather than the position, so the caller
                // identifies the entry by its value.
                deleteItemClickListener.deleteItem(info.getIpAddress());
            }
        });

        if (ifPr){
            holder.ipAddress.setTextColor(context.getResources().getColor(R.color.top_bg));
        } else {
            holder.ipAddress.setTextColor(holder.defaultColors);
        }

        return convertView;
    }

    class ViewHolder {
        TextView ipAddress;

        TextView btDelete;

        ColorStateList defaultColors;
    }

    /**
     * Implemented by the adapter's owner to remove an entry; the adapter only reports which
     * address was tapped.
     */
    public interface DeleteItemClick {
        void deleteItem(String ipAddress);
    }
}
