/*
 * Feeds a grid of overview tiles: every getView inflates a fresh tile with a name, and most tiles
 * show an icon. The tile at positionRate embeds a wave progress view filled from
 * mCircleWavyProgress. The tile at positionCount embeds a three-part circle whose shares
 * setMaintainData2 computes from mScreenTicket. The setters only store values that getView reads,
 * so new data appears only when the grid rebuilds its tiles. With the two-argument constructor
 * both positions stay 0, and tile 0 becomes the rate tile because that check comes first.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.group.CanvasCircleWavy;
import com.altania.wapp.ui.operate.group.ThreePartCircle;

import java.util.List;

public class OperateOverViewAdapter extends BaseAdapter {
    private static final String TAG = "OperateOverViewAdapter";

    private Context mContext;

    private List<GridContentItem> mList;

    protected int positionRate; // 发电完成率视图的位置

    protected int positionCount; // 运维统计视图的位置

    /**
     * Points at the wave view of the most recently built rate tile; getView replaces it on every
     * rebuild.
     */
    private CanvasCircleWavy mCircleWavy;     //  发电完成率进度条

    private ThreePartCircle mThreePartCircle; // 运维统计三部分的圆

    private GroupTicket mGropTicket = new GroupTicket();

    /**
     * Starts as an empty ticket instead of null; if null is set later, setMaintainData2 gives all
     * three shares as 0.
     */
    private BigScreenTicket mScreenTicket = new BigScreenTicket();

    private double mCircleWavyProgress;

    /**
     * Only stored and returned by this adapter.
     */
    private boolean mIsToastShow;

    public boolean ismIsToastShow() {
        return mIsToastShow;
    }

    public void setmIsToastShow(boolean mIsToastShow) {
        this.mIsToastShow = mIsToastShow;
    }

    public OperateOverViewAdapter(Context context, List<GridContentItem> list) {
        mContext = context;
        mList = list;
    }

    public OperateOverViewAdapter(int positionRate, int positionCount, Context context, List<GridContentItem> list) {
        this(context, list);
        this.positionRate = positionRate;
        this.positionCount = positionCount;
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

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates and fills a new tile.
        View view = View.inflate(mContext, R.layout.listitem_group_homepage_gridview, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_dy_view);
        if (i == positionRate) {
            View rateView = View.inflate(mContext, R.layout.listitem_group_view_item_rate, null);
            mCircleWavy = (CanvasCircleWavy) rateView.findViewById(R.id.canvas_circle_wavy);
            Log.i(TAG, "request groupkpi group_power_pandect");
            if (null != mCircleWavy) {
                // A progress that Utils.isDoubleMinValue flags is replaced by Double.MIN_VALUE,
                // the smallest positive double.
                mCircleWavy.setProgress(
                        Utils.isDoubleMinValue(mCircleWavyProgress) ? Double.MIN_VALUE : mCircleWavyProgress);
            }
            linearLayout.addView(rateView);
            linearLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else if (i == positionCount) {
            View countView = View.inflate(mContext, R.layout.listitem_group_item_count, null);
            mThreePartCircle = (ThreePartCircle) countView.findViewById(R.id.threePartCircle);
            // The all-zero flag is set before setMaintainData2 passes the computed shares to
            // setData.
            mThreePartCircle.setIsAllZero(true);
            setMaintainData2(mScreenTicket);
            linearLayout.addView(countView);
            linearLayout.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
        } else {
            icon.setBackgroundResource(mList.get(i).getItemImgId());
            linearLayout.setVisibility(View.GONE);
        }

        // Only the rate tile's name is parsed with Html.fromHtml, so markup in that name is
        // rendered; other names are shown as plain text.
        if (i == positionRate) {// 发电完成率
            name.setText(Html.fromHtml(mList.get(i).getItemName()));
        } else {
            name.setText(mList.get(i).getItemName());
        }
        // Each tile fills the column width and takes a fixed height from a dimension resource.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.operate_over_gridview_height)));
        return view;
    }

    // 运维统计中解析数据
    private void setMaintainData(GroupTicket bean) {
        // Adds open and closed counts per ticket type and turns each total into a share of the
        // grand total. Example: flaw 2, operation 3, work 5 give 0.2, 0.3 and 0.5. These are
        // passed in the order operation, flaw, work. Any exception is logged and the circle keeps
        // its previous data.
        try {
            int work = 0;
            int operation = 0;
            int flaw = 0;
            int openFlawNum = bean.getFlawTicketOpenLoop();
            int closeFlawNum = bean.getFlawTicketClosedLoop();
            flaw = openFlawNum + closeFlawNum; // 缺陷总数

            int openOperationNum = bean.getOperationTicketOpenLoop();
            int closeOperationNum = bean.getOperationTicketClosedLoop();
            operation = openOperationNum + closeOperationNum; // 操作总数

            int openWorkNum = bean.getWorkTicketOpenLoop();
            int closeWorkNum = bean.getWorkTicketClosedLoop();
            work = openWorkNum + closeWorkNum; // 工作总数

            float flawRate = 0.0f;
            float operationRate = 0.0f;
            float workRate = 0.0f;
            // A total exactly equal to Integer.MIN_VALUE is treated as 0.
            if (work == Integer.MIN_VALUE) {
                work = 0;
            }
            if (operation == Integer.MIN_VALUE) {
                operation = 0;
            }
            if (flaw == Integer.MIN_VALUE) {
                flaw = 0;
            }
            int countNum = flaw + operation + work;
            // A zero grand total leaves all three shares at 0 instead of dividing by zero.
            if (countNum != 0) {
                flawRate = flaw / (countNum + 0.0f);
                operationRate = operation / (countNum + 0.0f);
                workRate = work / (countNum + 0.0f);
            }
            if (mThreePartCircle != null) {
                mThreePartCircle.setData(operationRate, flawRate, workRate);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse GroupTicket error", e);
        }
    }

    // 运维统计中解析数据
    private void setMaintainData2(BigScreenTicket bean) {

        // Sums flaw, operation and work counts over all domain tickets and then all station
        // tickets. Example: domain flaw 4, operation MIN_VALUE, work 2, and station flaw 1,
        // operation 3, work 0 give 5, 3 and 2 out of 10, so the shares are 0.5, 0.3 and 0.2. A
        // null ticket or null array adds nothing, and a null element throws, which is then caught
        // and logged.
        try {
            int work = 0;
            int operation = 0;
            int flaw = 0;

            if (null != bean) {
                // 区域缺陷操作和工作总数
                BigScreenTicket.DomainTicket[] domainTickets = bean.getDomainTickets();
                if (null != domainTickets) {

                    for (BigScreenTicket.DomainTicket domainTicket : domainTickets) {

                        // A count equal to Integer.MIN_VALUE marks missing data and is skipped, so
                        // each total only gets non-missing counts.
                        if (Integer.MIN_VALUE != domainTicket.getFlawTicketNum()) {
                            flaw = flaw + domainTicket.getFlawTicketNum();
                        }

                        if (Integer.MIN_VALUE != domainTicket.getOpTicketNum()) {
                            operation = operation + domainTicket.getOpTicketNum();
                        }

                        if (Integer.MIN_VALUE != domainTicket.getWorkTicketNum()) {
                            work = work + domainTicket.getWorkTicketNum();
                        }
                    }
                }

                // 电站缺陷操作和工作总数
                BigScreenTicket.StationTicket[] stationTickets = bean.getStationTickets();
                if (null != stationTickets) {

                    for (BigScreenTicket.StationTicket stationTicket : stationTickets) {

                        if (Integer.MIN_VALUE != stationTicket.getFlawTicketNum()) {
                            flaw = flaw + stationTicket.getFlawTicketNum();
                        }

                        if (Integer.MIN_VALUE != stationTicket.getOpTicketNum()) {
                            operation = operation + stationTicket.getOpTicketNum();
                        }

                        if (Integer.MIN_VALUE != stationTicket.getWorkTicketNum()) {
                            work = work + stationTicket.getWorkTicketNum();
                        }
                    }
                }
            }

            int countNum = 0;
            int nullDate = Integer.MIN_VALUE;
            // The grand total is taken before the MIN_VALUE resets below. Since skipped values
            // never enter the sums, these resets only matter if a sum lands exactly on that value.
            countNum = flaw + operation + work;
            float flawRate = 0.0f;
            float operationRate = 0.0f;
            float workRate = 0.0f;
            if (work == nullDate) {
                work = 0;
            }
            if (operation == nullDate) {
                operation = 0;
            }
            if (flaw == nullDate) {
                flaw = 0;
            }
            if (countNum != 0) {
                flawRate = flaw / (countNum + 0.0f);
                workRate = work / (countNum + 0.0f);
                operationRate = operation / (countNum + 0.0f);
            }
            // The shares go to the circle in the order operation, flaw, work, the same order
            // setMaintainData uses.
            if (mThreePartCircle != null) {
                mThreePartCircle.setData(operationRate, flawRate, workRate);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse GroupTicket error", e);
        }
    }

    /**
     * Stored only; it shows on the rate tile the next time getView builds it.
     */
    public void setCircleWavyProgress(double progress) {
        mCircleWavyProgress = progress;
    }

    public void setGropTicket(GroupTicket ticket) {
        mGropTicket = ticket;
    }

    /**
     * Stored only; the count tile reads it the next time getView builds that tile.
     */
    public void setScreenTicket(BigScreenTicket ticket) {
        mScreenTicket = ticket;
    }
}
