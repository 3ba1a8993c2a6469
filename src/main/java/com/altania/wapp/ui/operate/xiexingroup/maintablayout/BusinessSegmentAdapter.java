/*
 * Adapts a list of business-segment items to list rows, each showing a name and a checked or
 * unchecked state. The constructor stores the row layout id, which getView inflates only when no
 * recycled row is supplied. A ViewHolder kept in the row's tag caches the three child views, so
 * reused rows skip findViewById. Each call then restyles a row with a non-null item from that
 * item's check status alone, so it never keeps the previous item's colours.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupBusinessSegmentData;

import java.util.List;

public class BusinessSegmentAdapter extends ArrayAdapter<GroupBusinessSegmentData.BusinessSegmentData> {

    private int layoutResourceID;

    public BusinessSegmentAdapter(Context context, int layoutResourceID, List<GroupBusinessSegmentData.BusinessSegmentData> data) {
        super(context, layoutResourceID, data);
        this.layoutResourceID = layoutResourceID;
    }

    public View getView(int pos, View conView, ViewGroup parent) {
        // A new holder is made on every call, but for a recycled row it is replaced by the one
        // stored in the tag.
        ViewHolder holder = new ViewHolder();
        View v = conView;
        if (v == null) {
            LayoutInflater inflaterr = LayoutInflater.from(getContext());
            // With attachToRoot false, the parent only supplies layout params; the list adds the
            // returned row itself.
            v = inflaterr.inflate(layoutResourceID, parent, false);
            holder.businessName = (TextView) v.findViewById(R.id.business_segment_item_name);
            holder.checkBoxImage = (ImageView) v.findViewById(R.id.business_segment_item_checkbox);
            holder.businessSegmentItem = (LinearLayout) v.findViewById(R.id.business_segment_item);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        GroupBusinessSegmentData.BusinessSegmentData data = getItem(pos);
        // A null item leaves the row untouched, so a recycled row would still show its previous
        // item's text and colours.
        if (data != null) {
            holder.businessName.setText(data.getBusinessName());
            // All three views are set in both branches; dropping one would let a recycled row keep
            // the other state's look.
            if (data.isCheckStatus()) {
                holder.checkBoxImage.setImageResource(R.drawable.checkbox_checked);
                holder.businessName.setTextColor((Color.parseColor("#1d76d3")));
                // An eight-digit string is parsed as #AARRGGBB, so this highlight background is
                // partly transparent.
                holder.businessSegmentItem.setBackgroundColor(Color.parseColor("#339ad6ff"));
            } else {
                holder.checkBoxImage.setImageResource(R.drawable.checkbox_unchecked);
                holder.businessName.setTextColor((Color.parseColor("#666666")));
                holder.businessSegmentItem.setBackgroundColor(Color.WHITE);
            }
        }
        return v;
    }

    private class ViewHolder {
        private TextView businessName;
        private ImageView checkBoxImage;
        private LinearLayout businessSegmentItem;
    }

}
