/*
 * Picasso callback attached to every qualification thumbnail load in ImageAdapter.getView, holding
 * the adapter that started the load.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {

  final WorkerQualPopupWindow.ImageAdapter adapter;

  ImageLoadCallback(WorkerQualPopupWindow.ImageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void onError() {

  }
}
