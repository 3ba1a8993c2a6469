/*
 * Offsets grid items in a RecyclerView assuming two columns: the first two adapter positions get
 * an outer margin derived from the parent's measured width so the pair sits centred, with half a
 * space toward each other, and every later item gets half a space on each side; all items get one
 * full space below.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页网格间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    int spanCount = 2; //列数

    int mSpace; //RecycleView Item 之间的间距

    public GridSpacingItemDecoration(int mSpace) {
        this.mSpace = mSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);//获得RecycleView Item 的位置

        //计算横竖屏适配中间间距
        int screenWidth = parent.getMeasuredWidth();
        int clientTwoThird = screenWidth / 3;
        // With width 900 and mSpace 20: the third is 300, so (900 - 20 - 280 * 2) / 2 = 160 px of
        // outer margin.
        int clientScreenMid = (screenWidth - (spanCount - 1) * mSpace -(clientTwoThird - mSpace) * spanCount) / 2;

        if (itemPosition == 0) {// 第一个 Item：左侧留出居中边距，右侧半个间距，底部一个间距
            outRect.left = clientScreenMid;
            outRect.right = mSpace / 2;
            outRect.bottom = mSpace;

        } else if (itemPosition == 1) {// 第二个 Item：左侧半个间距，右侧留出居中边距，底部一个间距
            outRect.left = mSpace / 2;
            outRect.right = clientScreenMid;
            outRect.bottom = mSpace;
        } else {
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
            outRect.bottom = mSpace;
        }
    }

}
