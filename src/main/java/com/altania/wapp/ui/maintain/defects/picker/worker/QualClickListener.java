/*
 * Click handler for a row's qualification button. It splits the worker's qual string on commas, so
 * "a.jpg,b.jpg" becomes two paths, and shows them anchored at the button.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.view.View;

import com.altania.wapp.business.ticketmgr.bean.PlantWorker;

class QualClickListener implements View.OnClickListener {

  final WorkerListAdapter adapter;
  final PlantWorker user;

  QualClickListener(WorkerListAdapter adapter, PlantWorker user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    String[] da = user.getQual().split(",");
    adapter.context.showQualPopupWindow(da, view, user.getmName());
  }
}
