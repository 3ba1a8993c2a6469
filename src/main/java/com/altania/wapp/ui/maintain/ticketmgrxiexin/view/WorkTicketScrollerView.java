/*
 * Horizontal, scrollable strip of step items that shows how far a ticket's flow has progressed.
 * setTicketDate attaches the inner horizontal LinearLayout and then calls whichNumToPick. That
 * method rebuilds one inflated item per label: the first pick items are blue and marked as chosen,
 * and the rest are grey. The two callback interfaces let the caller fill in the time text under
 * the first and last items.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class WorkTicketScrollerView extends HorizontalScrollView {

    private Context context;
    private LinearLayout linearLayout;

    public WorkTicketScrollerView(Context context) {
        this(context, null);
    }

    public WorkTicketScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkTicketScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLinearLayout(context);
    }

    private void initLinearLayout(Context context) {
        if (context == null) {
            // With no context the inner layout stays null, so whichNumToPick returns early and
            // draws nothing.
            return;
        }
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void setTicketDate(String[] data, int pick, ShowFirstTime firstTime, ShowLastTime lastTime, int width) {
        addView(linearLayout);
        whichNumToPick(data, pick, firstTime, lastTime, width);
    }


    /**
     * @param data      显示在Item中的内容
     * @param pick      显示顔色改变项个数
     * @param firstTime 第一项时间内容
     * @param lastTime  最后一项时间内容
     * @param width     每项的宽度 px，为0时占满
     */
    public void whichNumToPick(String[] data, int pick, ShowFirstTime firstTime, ShowLastTime lastTime, int width) {
        // Returns and leaves the old items in place when data is null or empty, or when pick is
        // larger than the label count, because these checks come before removeAllViews.
        if (data == null || data.length == 0) {
            return;
        }
        if (data.length < pick) {
            return;
        }
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            if (context == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.work_ticket_view_item, null);
            // Width 0 asks for MATCH_PARENT; any other value is a fixed pixel width, so 4 items at
            // 200 px make an 800 px strip to scroll.
            if (width == 0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else {
                view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView time = view.findViewById(R.id.work_ticket_time);
            time.setVisibility(View.GONE);
            TextView titleTv = view.findViewById(R.id.intro_title);
            FlowPathView flowPlath = view.findViewById(R.id.myFlowView);

            titleTv.setText(data[i]);
            flowPlath.setIsNeedLeftLine(true);
            // Worked case with 4 labels and pick 2: item 0 is blue and chosen, has no left line
            // and shows the first time. Item 1 is blue but not chosen, because it is the last
            // picked item. Items 2 and 3 are grey, and item 3 loses its right line and shows the
            // last time.
            if (i < pick) {
                titleTv.setTextColor(Color.parseColor("#1d76d4"));
                flowPlath.setIsChoice(true);
                if (i == 0) {
                    if (firstTime != null) {
                        time.setVisibility(View.VISIBLE);
                        time.setTextColor(Color.parseColor("#1d76d4"));
                        firstTime.showFirstTime(time);
                    }
                    flowPlath.setIsNeedLeftLine(false);
                }
                if (i == pick - 1) {
                    flowPlath.setIsChoice(false);
                }

            } else {
                titleTv.setTextColor(Color.parseColor("#a7a7aa"));
                flowPlath.setIsChoice(false);
                if (i == data.length - 1) {
                    time.setVisibility(View.VISIBLE);
                    if (lastTime != null) {
                        time.setVisibility(View.VISIBLE);

                        time.setTextColor(Color.parseColor("#a7a7aa"));
                        lastTime.showLastTime(time);
                    }
                    flowPlath.setIsNeedRightLine(false);
                }
            }
            linearLayout.addView(view);

        }
        // When every item is picked, the grey branch never reaches the last index, so its right
        // line is removed here instead; with 3 labels and pick 3, child 2 loses it.
        if (data.length == pick) {
            View view1 = linearLayout.getChildAt(pick - 1);
            FlowPathView flowPlath1 = view1.findViewById(R.id.myFlowView);
            flowPlath1.setIsNeedRightLine(false);
        }
    }

    public interface ShowFirstTime {
        void showFirstTime(TextView showTime);
    }

    public interface ShowLastTime {
        void showLastTime(TextView showTime);
    }
}
