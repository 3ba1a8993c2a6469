/*
 * Grid layout manager whose height is fixed at three rows. It measures item 0 and sets the height
 * to three times that item's height, taking the width from the spec; for example, a 120 px item
 * gives 360 px. If getting or measuring item 0 throws, as with an empty adapter, the normal grid
 * measurement is used.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RcLayoutManage extends GridLayoutManager {
    public RcLayoutManage(Context context, int spanCount ) {
        super( context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try{
            //在这里处理item高度显示问题
            View view = recycler.getViewForPosition(0);
            measureChild(view, widthSpec, heightSpec);
            int measureWidth = View.MeasureSpec.getSize( widthSpec );
            int measureHeight = view.getMeasuredHeight() * 3; //总高度为item高度*3
            setMeasuredDimension(measureWidth, measureHeight);
        }catch (Exception e){
            super.onMeasure(recycler,state,widthSpec,heightSpec);
        }

    }
}
