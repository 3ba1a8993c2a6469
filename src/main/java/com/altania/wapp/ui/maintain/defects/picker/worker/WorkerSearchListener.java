/*
 * Forwards each search string from CustomSearchview to the activity's package-private
 * onSearchQuery.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;

class WorkerSearchListener implements CustomSearchview.ICustomSearchListener {

  final WorkerPickerActivity activity;

  WorkerSearchListener(WorkerPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSearch(String text) {
    activity.onSearchQuery(text);
  }
}
