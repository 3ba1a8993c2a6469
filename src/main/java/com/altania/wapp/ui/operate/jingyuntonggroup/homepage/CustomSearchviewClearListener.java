/*
 * Empties the search text on click. The change then reaches CustomSearchviewTextWatcher, which
 * hides the delete icon and searches with an empty string.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.view.View;

/**
 * <p>
 * 
 * <pre>
 * 自定义搜索框，用于搜索筛选(清除输入框搜索)
 * </pre>
 * 
 * </p>
 * 
 */

class CustomSearchviewClearListener implements View.OnClickListener {

    final CustomSearchview searchview;

    CustomSearchviewClearListener(CustomSearchview searchview) {
        this.searchview = searchview;
    }

    @Override
    public void onClick(View v) {
        searchview.etSearch.setText("");
    }

}
