/*
 * Lists operation-ticket steps with a check box per row, so each step can be marked as checked.
 * The tick is stored in the step itself as its mark: "√" when checked and empty otherwise. setData
 * keeps the caller's list by reference, so marks set by the user are written into the same step
 * objects the caller holds and can be read back from them. Tapping the whole row area toggles the
 * box, and the box's listener writes the mark.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;

import java.util.List;

public class OpreateTaskCheckAdapter extends BaseAdapter {

    private List<OpreatorTicketBean.OpreatorStep> opreatorStepList ;

    /**
     * No copy is made; a null list simply yields zero rows.
     */
    public void setData(List<OpreatorTicketBean.OpreatorStep> opreatorStepList) {
        this.opreatorStepList = opreatorStepList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_opreate_task_check, null, false);

            viewHolder.tvOpreateNumber = (TextView) convertView.findViewById(R.id.tv_opreate_number);
            viewHolder.tvOpreateTask = (TextView) convertView.findViewById(R.id.tv_opreate_task);
            viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
            viewHolder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OpreatorTicketBean.OpreatorStep opreatorStep = opreatorStepList.get(position);
        viewHolder.tvOpreateNumber.setText(opreatorStep.getOtiNo() + "");
        viewHolder.tvOpreateTask.setText(opreatorStep.getOtiItem());

        // 复用的视图仍挂着上一项的监听，先移除以免改动上一项的标记
        viewHolder.cbCheck.setOnCheckedChangeListener(null);
        // The box state is restored from the stored mark on each bind, because a recycled row
        // still shows whatever the previous step left in it. Only the exact "√" counts as checked.
        if ("√".equals(opreatorStep.getOtiMark())) { //已核对
            viewHolder.cbCheck.setChecked(true);
        } else {
            viewHolder.cbCheck.setChecked(false);
        }

        // Clicking the surrounding layout flips the box, which then fires the listener below, so
        // both paths store the mark the same way.
        viewHolder.rlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.cbCheck.setChecked(!viewHolder.cbCheck.isChecked());
            }
        });

        // Set after setChecked so the bind itself does not rewrite the mark. The listener captures
        // this position's step.
        viewHolder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    opreatorStep.setOtiMark("√");
                } else {
                    opreatorStep.setOtiMark("");
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvOpreateNumber;
        TextView tvOpreateTask;
        CheckBox cbCheck;
        RelativeLayout rlCheck;
    }
}
