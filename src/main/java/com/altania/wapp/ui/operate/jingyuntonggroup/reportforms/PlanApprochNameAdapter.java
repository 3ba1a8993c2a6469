/*
 * Binds the fixed name column of the completion-rate table, one name per entry in the list passed
 * to setData. Rows of type 1 are styled as links, and tapping one hands its sId to the registered
 * INameClickListener. The activity uses that callback to drill into a child domain.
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
import com.altania.wapp.business.group.GroupCompletionRateBean;

import java.util.ArrayList;
import java.util.List;

public class PlanApprochNameAdapter extends RecyclerView.Adapter<PlanApprochNameAdapter.ViewHolder> {
    private List<GroupCompletionRateBean.CompletionRate> mCompletionRateList;
    /**
     * Set through setOnNameClickListener; while it is null, taps do nothing.
     */
    INameClickListener mNameClickListener;

    /**
     * The rows are copied, so this adapter's row order matches the value adapter given the same
     * list.
     */
    public void setData(List<GroupCompletionRateBean.CompletionRate> list) {
        if (mCompletionRateList == null) {
            mCompletionRateList = new ArrayList<GroupCompletionRateBean.CompletionRate>();
        }
        mCompletionRateList.clear();
        mCompletionRateList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_table_name_jyt, null,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GroupCompletionRateBean.CompletionRate completionRate = mCompletionRateList.get(position);
        if (completionRate == null) {
            return;
        }
        // Type 1 rows get a distinct color and an underline. The else branch resets both, because
        // recycled holders may still carry the styling of an earlier type 1 row. setFlags replaces
        // all paint flags rather than adding one.
        if (completionRate.getType() == 1) {
            holder.tvName.setTextColor(Color.parseColor("#1c96de"));
            holder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.getPaint().setFlags(0);
        }
        holder.tvName.setText(completionRate.getsName());
        // A new listener is set on every bind so that it captures this row's entry; only type 1
        // rows with a listener present react.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completionRate.getType() == 1 && mNameClickListener != null) {
                    mNameClickListener.onNameClick(completionRate.getsId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCompletionRateList == null ? 0 : mCompletionRateList.size();
    }

    public void setOnNameClickListener(INameClickListener nameClickListener) {
        mNameClickListener = nameClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_org_name);
        }
    }
}
