/*
 * Pages a ViewPager through image URLs, one zoomable photo page per URL. Each page is inflated
 * once, loaded with Picasso and kept in a SparseArray keyed by position. destroyItem only detaches
 * a page, so a revisited position re-adds the same view with its loaded image. Tapping a photo
 * closes the hosting activity, and a finished load refreshes the zoom helper.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.altania.wapp.R;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPageAdapter extends PagerAdapter {

  Context context;
  private List<String> images;
  private SparseArray<View> cacheView;
  private ViewGroup containerTemp;

  public ViewPageAdapter(Context context, List<String> images) {
    this.context = context;
    this.images = images;
    // images must be non-null; its size only presizes the cache.
    this.cacheView = new SparseArray<>(images.size());
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (containerTemp == null) {
      containerTemp = container;
    }
    View view = cacheView.get(position);
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // Inflated with attachToRoot false because the view is added explicitly below, for cached
      // and new pages alike.
      view = inflater.inflate(R.layout.vp_item_image, container, false);
      view.setTag(position);
      ImageView imageView = (ImageView) view.findViewById(R.id.image);
      PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
      // NO_CACHE makes Picasso skip the disk cache and fetch from the network; the placeholder and
      // the error image are the same drawable.
      Picasso.with(context)
          .load(images.get(position))
          .networkPolicy(NetworkPolicy.NO_CACHE)
          .placeholder(R.drawable.wuzizhi)
          .error(R.drawable.wuzizhi)
          .into(imageView, new PhotoLoadCallback(this, attacher));
      // 图片点击事件
      attacher.setOnPhotoTapListener(new PhotoTapFinisher(this));
      cacheView.put(position, view);
    }
    container.addView(view);
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Identity check works because instantiateItem returns the page view itself as the key object.
    return view == object;
  }
}
