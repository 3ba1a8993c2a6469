/*
 * Pages through a list of bitmaps, one inflated preview item per page. Tapping any image hides the
 * container from the most recent instantiateItem call, which closes the preview. setData only
 * swaps the list reference.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altania.wapp.R;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

/**
 * [简要描述] 图片预览适配器
 * 
 */
public class PicViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private List<Bitmap> mData;

    private ViewGroup mContainer;

    @Override
    public int getCount() {
        // Zero pages until setData supplies a list.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainer = container;
        View item = LayoutInflater.from(WApplication.getContext()).inflate(R.layout.item_preview,
                container, false);
        // With no list, the item is returned without being added to the container.
        if (mData != null) {
            ImageView imageView = (ImageView) item.findViewById(R.id.iv);
            imageView.setImageBitmap(mData.get(position));
            imageView.setOnClickListener(this);
            container.addView(item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<Bitmap> data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        Log.i("GisVPAdapter", "GisVPAdapter onClick");
        if (mContainer != null) {
            // Hides the whole pager container rather than moving between pages.
            mContainer.setVisibility(android.view.View.GONE);
        }
    }
}
