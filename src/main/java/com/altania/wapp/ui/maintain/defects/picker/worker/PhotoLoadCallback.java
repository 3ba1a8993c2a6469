/*
 * Picasso callback for one pager page. After the photo loads, it calls update on that page's
 * PhotoViewAttacher so that zoom and pan match the new drawable.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import com.squareup.picasso.Callback;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoLoadCallback implements Callback {

  final ViewPageAdapter adapter;
  final PhotoViewAttacher attacher;

  PhotoLoadCallback(ViewPageAdapter adapter, PhotoViewAttacher attacher) {
    this.adapter = adapter;
    this.attacher = attacher;
  }

  @Override
  public void onSuccess() {
    attacher.update();
  }

  @Override
  public void onError() {

  }
}
