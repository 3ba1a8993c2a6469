/*
 * Flips the check box of the ViewHolder it was built with on every click, so each row needs its
 * own instance tied to that row's holder.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

    /**
     * 点击操作对象时切换勾选状态
     */
    class OpreateTaskCheckClickListener implements View.OnClickListener {

        OpreateTaskCheckClickListener(OpreateTaskCheckAdapter outer, OpreateTaskCheckAdapter.ViewHolder holder) {
            this.holder = holder;
            this.adapter = outer;
        }

        final OpreateTaskCheckAdapter.ViewHolder holder;

        final OpreateTaskCheckAdapter adapter;

        @Override
        public void onClick(View v) {
            // Reads the current state and sets its opposite, so two clicks restore the original
            // state.
            holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
        }
    }
