/*
 * Binds a list of power-rationing entries to rows that each hold a single TextView. setData
 * replaces the whole list and redraws it. Each row is blue and underlined when its entry's type is
 * 1, and dark grey otherwise. Only type-1 rows pass their id to the listener set through
 * setOnINameClickListener.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupPowerRationingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 限电名称列表，可点击的名称显示为蓝色带下划线
 * @Pkg com.altania.wapp.ui.operate.jingyuntonggroup.reportforms
 */
public class RestrictedNameAdapter extends RecyclerView.Adapter<RestrictedNameAdapter.ViewHolder>{

    private INameClickListener mListener;

    private List<GroupPowerRationingBean.PowerRationing> powerRationingList;
    /**
     * Every setData call overwrites this with its second argument.
     */
    private int mDateType = 2;

    public void setData(List<GroupPowerRationingBean.PowerRationing> list ,int i) {
        // The list is created once and then reused, so the caller's items are copied in rather
        // than the caller's list being kept; passing null throws NullPointerException from addAll.
        if (powerRationingList == null) {
            powerRationingList = new ArrayList<>();
        }
        powerRationingList.clear();
        powerRationingList.addAll(list);
        mDateType = i;
        notifyDataSetChanged();//通知重新绑定数据
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_table_name_jyt,null,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GroupPowerRationingBean.PowerRationing powerRationing = powerRationingList.get(position);
        // A null entry returns early, so the recycled row keeps whatever text, colour and click
        // listener it last had.
        if(powerRationing == null){
            return;
        }
        if(powerRationing.getType() == 1 ){
            holder.tvName.setTextColor(Color.parseColor("#1c96de"));
            holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        } else{
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            // XOR of a flag with itself is 0, so this clears every paint flag, which removes the
            // underline a recycled type-1 row may have left.
            holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG^Paint.UNDERLINE_TEXT_FLAG );
        }


        holder.tvName.setText(powerRationing.getsName());

        // A new listener is set on every bind so that it captures this row's entry; the type is
        // checked again when the click happens.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null&&powerRationing.getType()==1){
                    mListener.onNameClick(powerRationing.getsId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 before the first setData call.
        return (powerRationingList == null ? 0 : powerRationingList.size());
    }

    /**
     * 点击后返回调用者
     * @param listener
     */
    public void setOnINameClickListener(INameClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
