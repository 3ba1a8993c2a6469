/*
 * Feeds a grid of overview cells from a list of GridContentItem, where up to two positions get
 * custom content instead of an icon. The positionRate cell hosts a CanvasCircleWavy fed with the
 * value from setCircleWavyProgress. The positionCount cell hosts a ThreePartCircle fed with the
 * shares of three ticket kinds from setGropTicket. Both setters only store values and the widgets
 * pick them up the next time getView builds those cells, so callers set data first and then have
 * the grid redraw.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.GridContentItem;

import java.util.List;

public class OperateOverViewAdapter extends BaseAdapter {

    private static final String TAG = "OperateOverViewAdapter";

    // 实时功率百分比进度
    protected int positionRate;
    private CanvasCircleWavy mCircleWavy;
    /**
     * Stored by setCircleWavyProgress and applied only when getView builds the positionRate cell.
     */
    private double mCircleWavyProgress;

    // 工单统计所在位置
    protected int positionCount;

    private boolean mIsToastShow;

    // 三部分圆显示
    private ThreePartCircle mThreePartCircle;
    /**
     * Starts as an empty GroupTicket so the count cell has an object to read before setGropTicket
     * is first called.
     */
    private GroupTicket mGropTicket = new GroupTicket();

    private Context mContext;
    private List<GridContentItem> mList;

    public OperateOverViewAdapter(int positionRate, int positionCount, Context mContext, List<GridContentItem> mList) {
        this(mContext, mList);
        this.positionRate = positionRate;
        this.positionCount = positionCount;
    }

    /**
     * Leaves positionRate and positionCount at 0, so position 0 becomes the rate cell, because
     * getView tests positionRate before positionCount, and no cell gets the ticket chart.
     */
    public OperateOverViewAdapter(Context mContext, List<GridContentItem> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public boolean ismIsToastShow() {
        return mIsToastShow;
    }

    public void setmIsToastShow(boolean mIsToastShow) {
        this.mIsToastShow = mIsToastShow;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call, so mCircleWavy and mThreePartCircle end up referring
        // to the widgets of the most recently built rate and count cells.
        View view = View.inflate(mContext, R.layout.listitem_group_homepage_gridview, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout llDyView = (LinearLayout) view.findViewById(R.id.ll_dy_view);
        if (position == positionRate) {
            View view1 = View.inflate(mContext, R.layout.listitem_group_view_item_rate, null);
            mCircleWavy = (CanvasCircleWavy) view1.findViewById(R.id.canvas_circle_wavy);
            Log.i(TAG, "request groupkpi group_power_pandect");
            if (mCircleWavy != null) {
                mCircleWavy.setProgress(Utils.isDoubleMinValue(mCircleWavyProgress) ? Double.MIN_VALUE : mCircleWavyProgress);
            }
            llDyView.addView(view1);
            llDyView.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
        } else if (position == positionCount) {
            View view2 = View.inflate(mContext, R.layout.listitem_group_item_count, null);
            mThreePartCircle = (ThreePartCircle) view2.findViewById(R.id.threePartCircle);
            // The chart is created and then filled from mGropTicket right away, because
            // setMaintainData writes to whichever ThreePartCircle mThreePartCircle currently
            // holds.
            mThreePartCircle.setIsAllZero(true);
            setMaintainData(mGropTicket);
            llDyView.addView(view2);
            llDyView.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
        } else {
            // Ordinary cells show the item's image resource and hide the container used by the two
            // custom cells.
            ivIcon.setBackgroundResource(mList.get(position).getItemImgId());
            llDyView.setVisibility(View.GONE);
        }
        // Only the rate cell's name is parsed as HTML; every other name is shown as plain text.
        if (position == positionRate) {
            tvName.setText(Html.fromHtml(mList.get(position).getItemName()));
        } else {
            tvName.setText(mList.get(position).getItemName());
        }
        // Every cell gets the full width and a fixed height from a dimension resource, whatever
        // its content.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.operate_over_gridview_height)));
        return view;
    }

    /**
     * 数据进行赋值
     *
     */
    private void setMaintainData(GroupTicket groupTicket) {
        // Turns three ticket kinds into fractions of their combined total: flaw, operation and
        // work tickets, each open plus closed. For example flaw 3+1, operation 2+2 and work 1+1
        // give a total of 10 and shares 0.4, 0.4 and 0.2; when the total is 0 the division is
        // skipped and all shares stay 0.0.
        try {
            int operateTickOpen = groupTicket.getFlawTicketOpenLoop();
            int operateTickClose = groupTicket.getFlawTicketClosedLoop();
            int operateTotal = operateTickOpen + operateTickClose;

            int operateApproveOpen = groupTicket.getOperationTicketOpenLoop();
            int operateApproveClose = groupTicket.getOperationTicketClosedLoop();
            int operateApproveTotal = operateApproveOpen + operateApproveClose;

            int maintainInfoOpen = groupTicket.getWorkTicketOpenLoop();
            int maintainInfoClose = groupTicket.getWorkTicketClosedLoop();
            int maintainInfoTotal = maintainInfoOpen + maintainInfoClose;

            // A sum equal to Integer.MIN_VALUE is treated as no data for that kind and counted as
            // 0.
            if (maintainInfoTotal == Integer.MIN_VALUE) {
                maintainInfoTotal = 0;
            }
            if (operateApproveTotal == Integer.MIN_VALUE) {
                operateApproveTotal = 0;
            }
            if (operateTotal == Integer.MIN_VALUE) {
                operateTotal = 0;
            }
            // total is summed after the Integer.MIN_VALUE resets above, so a kind without data
            // counts as 0.
            int total = operateTotal + operateApproveTotal + maintainInfoTotal;

            float operateApproveSave = 0.0f;
            float operateSave = 0.0f;
            float maintainSave = 0.0f;
            if (total != 0) {
                operateSave = (float) operateTotal / total;
                operateApproveSave = (float) operateApproveTotal / total;
                maintainSave = (float) maintainInfoTotal / total;
            }
            if (mThreePartCircle != null) {
                // Arguments go in the order operation, flaw, work shares, which differs from the
                // order they are computed in.
                mThreePartCircle.setData(operateApproveSave, operateSave, maintainSave);
            }
        } catch (Exception e) {
            // Any exception while reading the ticket is only logged, and setData is then not
            // called.
            Log.e(TAG, "parse GroupTicket error", e);
        }
    }

    public void setCircleWavyProgress(double wavyProgress) {
        this.mCircleWavyProgress = wavyProgress;
    }

    public void setGropTicket(GroupTicket groupTicket) {
        // Only stores the ticket; the count chart reflects it the next time getView builds the
        // positionCount cell.
        this.mGropTicket = groupTicket;
    }

}
