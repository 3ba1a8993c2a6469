/*
 * ItemTouchHelper callback that lets list items be dragged in any of the four directions but never
 * swiped. A drop is accepted only between holders of the same view type, and the move is passed as
 * two adapter positions to the adapter when it implements OnItemMoveListener.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

public class ModuleItemTouchListener extends ItemTouchHelper.Callback {


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Four drag directions allow moving items within a grid; swipe flags of 0 turn swiping
        // off.
        int drapFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipFlags = 0;
        return makeMovementFlags(drapFlags, swipFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //同种类型才允许拖动交换位置，跨类别不进行交换
        if(viewHolder.getItemViewType() != target.getItemViewType()){
            return false;
        }
        // Returns true even when the adapter does not implement the listener, so the helper treats
        // the move as done though no data was swapped.
        if(recyclerView.getAdapter() instanceof OnItemMoveListener){
            OnItemMoveListener listener = (OnItemMoveListener) recyclerView.getAdapter();
            listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        Log.i("onSwiped", "..........");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With swiping disabled, onSwiped above is not triggered by user swipes.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, dragging starts only when the owner calls startDrag on the
        // ItemTouchHelper for a holder.
        return false;
    }
}
