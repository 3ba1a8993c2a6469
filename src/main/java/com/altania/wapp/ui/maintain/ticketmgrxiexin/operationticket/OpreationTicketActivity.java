/*
 * Shows an operation-ticket screen: a step view of the six approval stages, a task list backed by
 * an OpreateTaskAdapter, and a detail section that a text toggle opens and closes. All wiring
 * happens once in onCreate, after setContentView, because every findViewById lookup needs the
 * inflated layout.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

public class OpreationTicketActivity extends Activity
{

    private ScrollView mScrollView;

    /**
     * Stage names in flow order, passed to the step view.
     */
    private String[] noteNameList = {"创建操作票", "启动流程", "监护人审核", "值班负责人审核", "运营中心终审", "操作人终结"};

    private WorkTicketScrollerView mWorkTicket;

    private NoScrollListView lvOpreateTask;

    private OpreateTaskAdapter mAdapter;

    private TextView tvShrink;

    private LinearLayout llTaskDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ticketmgr_xiexin);

        mScrollView = (ScrollView) findViewById(R.id.scroll);
        mWorkTicket = (WorkTicketScrollerView) findViewById(R.id.step_view);
        // The callback writes a fixed date and time into the first stage's text view.
        mWorkTicket.setTicketDate(noteNameList, 3, new WorkTicketScrollerView.ShowFirstTime()
        {
            @Override
            public void showFirstTime(TextView tv)
            {
                tv.setText("2017-08-02\n14:20:20");
            }
        }, null, 130);

        lvOpreateTask = (NoScrollListView) findViewById(R.id.lv_opreate_task);
        mAdapter = new OpreateTaskAdapter();
        lvOpreateTask.setAdapter(mAdapter);

        tvShrink = (TextView) findViewById(R.id.tv_shrink);
        llTaskDetail = (LinearLayout) findViewById(R.id.ll_task_detail);
        tvShrink.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Flips between VISIBLE and GONE; GONE also frees the section's space, and the
                // arrow icon and label switch to match the new state.
                if(llTaskDetail.getVisibility() == View.VISIBLE) {
                    llTaskDetail.setVisibility(View.GONE);
                    // The collapsed state shows a down arrow beside the expand label, while the
                    // other branch shows an up arrow with the collapse label.
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.down_arrow), null);
                    tvShrink.setText("展开");
                }
                else {
                    llTaskDetail.setVisibility(View.VISIBLE);
                    tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.dialog_up_arrow), null);
                    tvShrink.setText("收起");
                }
            }
        });

    }

}
