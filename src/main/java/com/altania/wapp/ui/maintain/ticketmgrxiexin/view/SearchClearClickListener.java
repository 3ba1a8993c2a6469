/*
 * Click listener that empties CustomSearchview's etSearch by setting an empty string. This also
 * fires any text watchers attached to that field.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview searchView;

    SearchClearClickListener(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview customSearchview) {
        this.searchView = customSearchview;
    }

    public void onClick(View view) {
        this.searchView.etSearch.setText("");
    }
}
