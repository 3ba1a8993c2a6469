/*
 * Copies a row checkbox's checked state into the isSelect flag of the list item at the captured
 * position. The checkbox has already toggled itself by the time onClick runs, so the model follows
 * what the user sees.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final SwipeAdapter adapter;
    final SwipeAdapter.DefectItemHolder viewHolder;
    final int position;
    
    CheckBoxClickListener(SwipeAdapter adapter, SwipeAdapter.DefectItemHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }
    
    @Override
    public void onClick(View view) {
        if (viewHolder.checkBox.isChecked()) {
            adapter.list.get(position).setIsSelect(true);
        } else {
            adapter.list.get(position).setIsSelect(false);
        }
    }
}
