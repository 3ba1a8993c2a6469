/*
 * Shows operation-ticket steps read-only in a ListView: setData copies the given steps into a list
 * the adapter owns and triggers a redraw, and getView fills each reused row through a ViewHolder
 * with the step number and the step text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;

import java.util.ArrayList;
import java.util.List;

public class OpreateTaskAdapter extends BaseAdapter {

    private List<OpreatorTicketBean.OpreatorStep> opreatorStepList;

    /**
     * Replaces the content rather than appending to it. The list is created on first use and
     * reused afterwards, so later changes to the caller's list show only after another setData
     * call.
     */
    public void setData(List<OpreatorTicketBean.OpreatorStep> opreatorStepList) {
        if (this.opreatorStepList == null) {
            this.opreatorStepList = new ArrayList<>();
        }
        this.opreatorStepList.clear();
        this.opreatorStepList.addAll(opreatorStepList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows before the first setData, since the list is only created there.
        return opreatorStepList == null ? 0 : opreatorStepList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpreateTaskAdapter.ViewHolder viewHolder;
        OpreatorTicketBean.OpreatorStep opreatorStep = opreatorStepList.get(position);
        // Inflates the row and looks up the two text views only for a new row; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            viewHolder = new OpreateTaskAdapter.ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_opreate_task_no, null, false);

            viewHolder.tvOpreateNumber = (TextView) convertView.findViewById(R.id.tv_opreate_number);
            viewHolder.tvOpreateTask = (TextView) convertView.findViewById(R.id.tv_opreate_task);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OpreateTaskAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.tvOpreateNumber.setText(handleText(opreatorStep.getOtiNo() + ""));
        viewHolder.tvOpreateTask.setText(opreatorStep.getOtiItem());
        return convertView;
    }

    private String handleText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public class ViewHolder {
        TextView tvOpreateNumber;
        TextView tvOpreateTask;
    }
}
