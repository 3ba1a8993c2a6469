/*
 * Drives drags in the item grids. Items can be dragged up, down, left and right, swiping is off,
 * and a long press does not start a drag on its own, so a drag begins only when
 * ItemTouchHelper.startDrag is called. Each accepted move is forwarded to the adapter as a pair of
 * adapter positions.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import com.altania.wapp.ui.operate.xiexingroup.OnItemMoveListener;

public class SpecialDateItemTouchListener extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The second argument of 0 gives no swipe directions.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView
            .ViewHolder targetViewHolder) {
        // Drops onto an item of another view type are refused. Otherwise, an adapter that
        // implements OnItemMoveListener reorders its data, and true tells the helper the move
        // happened whether or not the adapter implements that interface.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }

        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(srcViewHolder.getAdapterPosition(),
                    targetViewHolder.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.i("onSwiped", "..........");
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag must be started explicitly, as ShowSpecialDateAdapter does after a held press.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
