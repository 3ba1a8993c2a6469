/*
 * Opens ImageBrowseActivity at the tapped grid cell, passing the popup's URL list and the cell
 * index. The cast holds because the activity builds that list as an ArrayList.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class QualPicClickListener implements AdapterView.OnItemClickListener {

  final WorkerQualPopupWindow window;

  QualPicClickListener(WorkerQualPopupWindow window) {
    this.window = window;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    ImageBrowseActivity.startActivity(window.context, (ArrayList<String>) window.urls, i);
  }
}
