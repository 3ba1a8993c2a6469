/*
 * Container for the floating letter bubble shown beside a quick side bar. It holds a single
 * QuickSideBarTipsItemView, created in init with the same attributes and given full width. setText
 * changes the bubble's text and moves it vertically by setting its top margin from the touch
 * position y.
 */
package com.altania.wapp.ui.household.selectcity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.altania.wapp.ui.household.selectcity.tipsview.QuickSideBarTipsItemView;

public class QuickSideBarTipsView extends RelativeLayout
{

    private QuickSideBarTipsItemView mTipsView;

    public QuickSideBarTipsView(Context context)
    {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    // 初始化布局
    private void init(Context context, AttributeSet attrs)
    {
        // item的字母显示
        mTipsView = new QuickSideBarTipsItemView(context, attrs);
        RelativeLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTipsView, params);
    }

    // 设置温馨的提示文字 传递过来的值应该是A.B.C.D ...
    public void setText(String text, int sectionPosition, float y)
    {
        mTipsView.setText(text);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTipsView
                .getLayoutParams();
        // y 是相对触摸SideBar的位置,让他向上移动一段距离
        layoutParams.topMargin = (int) (y - getWidth() / 2.8);

        mTipsView.setLayoutParams(layoutParams);
    }
}
