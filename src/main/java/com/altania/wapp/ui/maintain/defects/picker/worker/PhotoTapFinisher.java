/*
 * Photo-tap listener for pager pages that finishes the screen hosting the pager. It casts the
 * adapter's context, so that context must be an Activity.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapFinisher implements PhotoViewAttacher.OnPhotoTapListener {

  final ViewPageAdapter adapter;

  PhotoTapFinisher(ViewPageAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onPhotoTap(View view, float x, float y) {
    ((Activity) adapter.context).finish();
  }
}
