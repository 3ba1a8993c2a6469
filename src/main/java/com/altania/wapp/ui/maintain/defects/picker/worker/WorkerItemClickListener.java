/*
 * Returns the tapped worker to the caller as RESULT_OK and closes the picker. The item is taken
 * from the list's adapter, so the index refers to the filtered rows. The extras carry the name,
 * the site, and mName as user name plus "/" plus site; for example, "u01" and "A" give "u01/A".
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.ticketmgr.bean.PlantWorker;

class WorkerItemClickListener implements AdapterView.OnItemClickListener {

  private final WorkerPickerActivity activity;

  WorkerItemClickListener(WorkerPickerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    PlantWorker select = (PlantWorker) parent.getAdapter().getItem(index);
    Intent intent = new Intent();
    intent.putExtra("selectName", select.getmName());
    intent.putExtra("mName", select.getmUserName() + "/" + select.getmUserregistesite());
    intent.putExtra("mUserregistesite", select.getmUserregistesite());
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
