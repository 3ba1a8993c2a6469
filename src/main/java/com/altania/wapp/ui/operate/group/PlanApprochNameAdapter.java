/*
 * Binds PlanApproch records to single-name rows. A name is styled as a blue underlined link when
 * its record's getIsCanClick() is 1, and as plain dark text otherwise. setData replaces the
 * adapter's copy of the list, and getView recycles rows through a ViewHolder. A tap on any name
 * passes that row's record to the listener registered with setOnDomainNameClickListener.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.PlanApprochBean.PlanApproch;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanApprochNameAdapter extends BaseAdapter{
    private List<PlanApproch> planApprochList;
    private Context mContext;
    /**
     * Read at click time, not at bind time, so a listener set after rows are shown still receives
     * taps. While it is null, taps do nothing.
     */
    private OnDomainNameClickListener mOnDomainNameClickListener;

    public PlanApprochNameAdapter(Context context){
        mContext = context;
    }

    public void setData(List<PlanApproch> data){
        if(planApprochList == null){
            planApprochList = new ArrayList<>();
        }
        // Copies the caller's elements into the adapter's own list, so a null argument simply
        // empties it.
        planApprochList.clear();
        if(data != null) {
            planApprochList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return planApprochList == null ? 0 : planApprochList.size();
    }

    @Override
    public Object getItem(int position) {
        return planApprochList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        ViewHolder h = null;
        if(convertView == null){
            h = new ViewHolder();
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_listview_group_plan_approch_name, null, false);
            h.tvName = (TextView) contentView.findViewById(R.id.tv_group_plan_name);

            contentView.setTag(h);
        }else{
            h = (ViewHolder) convertView.getTag();
        }
        final PlanApproch data = planApprochList.get(position);
        h.tvName.setText(data.getDomainName());
        // Both branches must run on every bind because rows are recycled. Without the else branch,
        // a reused row could keep the blue underline of an earlier clickable record. setFlags
        // replaces the paint's whole flag set, not only the underline bit.
        if(data.getIsCanClick() == 1){
            h.tvName.setTextColor(Color.parseColor("#2ba8e9"));
            h.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }else{
            h.tvName.setTextColor(Color.parseColor("#333333"));
            h.tvName.getPaint().setFlags(0);
        }
        // A new listener is attached on each bind so that it captures this position's record,
        // replacing the one from the row's previous use. It fires whatever the getIsCanClick value
        // is.
        h.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDomainNameClickListener != null){
                    mOnDomainNameClickListener.onDomainClick(data);
                }
            }
        });

        return contentView;
    }

    private String handleUnit(double data){
        if(Utils.isDoubleMinValue(data)){
            return "N/A";
        }
        if(WappLanguage.isEnglish()){
            return NumberFormatPresident.numberFormat(data / 1000, "###.00");
        }else{
            return NumberFormatPresident.numberFormat(data / 10000, "###.00");
        }
    }

    public void setOnDomainNameClickListener(OnDomainNameClickListener onDomainNameClickListener){
        mOnDomainNameClickListener = onDomainNameClickListener;
    }

    class ViewHolder{
        TextView tvName;
    }

    /**
     * Receives the record whose name was tapped.
     */
    public interface OnDomainNameClickListener{
        void onDomainClick(PlanApproch domain);
    }
}
