/*
 * Per-row click listener that forwards the row's ProductPowerPk, captured at construction, to the
 * adapter's name-click listener.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.business.group.ProductPowerPkBean;

/**
 * <p>
 *     产能PK点击条目监听
 * </p>
 */


class ProductPowerPkItemClickListener implements View.OnClickListener {
    final ProductPowerPkAdapter adapter;
    final ProductPowerPkBean.ProductPowerPk pk;

    ProductPowerPkItemClickListener(ProductPowerPkAdapter adapter, ProductPowerPkBean.ProductPowerPk pk) {
        this.adapter = adapter;
        this.pk = pk;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read at click time, so one set or cleared later is honored;
        // while it is null the click does nothing.
        if (adapter.mOnNameClickListener != null) {
            adapter.mOnNameClickListener.onNameClick(pk);
        }
    }
}
