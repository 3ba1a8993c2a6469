/*
 * Supplies the item views that the switcher alternates between, inflating one per makeView call.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.altania.wapp.R;

class ItemViewFactory implements ViewSwitcher.ViewFactory {

    final VerticalScrollTextSwicher switcher;

    ItemViewFactory(VerticalScrollTextSwicher switcher) {
        this.switcher = switcher;
    }

    @Override
    public View makeView() {
        // Inflated with no parent, so the layout's root layout attributes are not applied at this
        // point.
        return LayoutInflater.from(switcher.mContext).inflate(R.layout.jazzviewpager_item, null);
    }
}
