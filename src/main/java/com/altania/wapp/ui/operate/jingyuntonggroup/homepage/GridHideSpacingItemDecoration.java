/*
 * Gives every RecyclerView item half the spacing on its left and right and the full spacing below,
 * so neighbouring items are one full space apart. With a space of 20, each item gets 10 px on each
 * side and 20 px below.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridHideSpacingItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Integer division: an odd space of 5 gives 2 px per side.
        outRect.left = mSpace/2;
        outRect.right = mSpace/2;
        outRect.bottom = mSpace;
    }

    public GridHideSpacingItemDecoration(int space) {
        mSpace = space;
    }

}
