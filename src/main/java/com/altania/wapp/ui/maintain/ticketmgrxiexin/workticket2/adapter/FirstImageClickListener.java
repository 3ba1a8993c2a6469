/*
 * Opens the image browser when a person row's first preview is tapped. Relative paths are turned
 * into full addresses with the adapter's paseImgUrl at click time, and the browser starts at index
 * 0; a null list makes the click do nothing.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter;

import android.view.View;

import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

class FirstImageClickListener implements View.OnClickListener {
    final List urls;
    final PersonChooseAdapter adapter;


    FirstImageClickListener(PersonChooseAdapter adapter, List urls) {
        this.adapter = adapter;
        this.urls = urls;
    }

    @Override
    public void onClick(View v) {
        if (urls != null) {
            ArrayList<String> urlList = new ArrayList<String>();
            for (int i = 0; i < urls.size(); i++) {
                urlList.add(adapter.paseImgUrl((String) urls.get(i)));
            }
            ImageBrowseActivity.startActivity(adapter.context, urlList, 0);
        }
    }


}
