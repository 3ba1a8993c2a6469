/*
 * Shows a list of image addresses as full-screen pager pages over a black background, with a
 * 1-based "current/total" counter at the bottom. startActivity packs a copy of the addresses and a
 * start index into the intent. onCreate builds the views in code and passes itself to
 * ImageBrowsePresenter as the ImageBrowseView, which exposes the intent through getDataIntent.
 * setImageBrowse installs the adapter and start page, and each page selection sends the new index
 * to the presenter and rewrites the counter from mImages.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：全屏左右翻看一组网络图片（可缩放，点击图片关闭），底部显示"当前/总数"。
 * 用{@link #startActivity(Context, List, int)}打开，图片地址放在extra "images"，开始的位置放在"position"。
 */
public class ImageBrowseActivity extends Activity implements ImageBrowseView, ViewPager.OnPageChangeListener {

    private ImageBrowsePresenter presenter;

    private ViewPagerFixed vpImageBrowse;

    private TextView tvHint;

    private List<String> mImages = new ArrayList<String>();

    /**
     * 打开图片浏览
     *
     * @param context 上下文
     * @param images 图片地址
     * @param position 开始显示的图片索引
     */
    public static void startActivity(Context context, List<String> images, int position) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // putStringArrayListExtra needs an ArrayList, so the list is copied, and a null list is
        // sent as empty.
        intent.putStringArrayListExtra("images", images == null ? new ArrayList<String>() : new ArrayList<String>(images));
        intent.putExtra("position", position);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, since requesting window features afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        vpImageBrowse = new ViewPagerFixed(this);
        root.addView(vpImageBrowse, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvHint = new TextView(this);
        tvHint.setTextColor(Color.WHITE);
        // 16dp converted to pixels for the counter's padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvHint.setPadding(padding, padding, padding, padding);
        root.addView(tvHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // The listener is registered before the presenter loads, so any page selection from then
        // on reaches onPageSelected.
        vpImageBrowse.addOnPageChangeListener(this);
        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public Intent getDataIntent() {
        return getIntent();
    }

    @Override
    public void setImageBrowse(List<String> images, int position) {
        // A null list becomes empty. An empty list hides the counter and leaves the pager without
        // an adapter.
        mImages = images == null ? new ArrayList<String>() : images;
        if (mImages.isEmpty()) {
            tvHint.setVisibility(View.GONE);
            return;
        }
        // Clamps the start index into range: with 3 images, 7 becomes 2 and −1 becomes 0.
        int current = Math.max(0, Math.min(position, mImages.size() - 1));
        vpImageBrowse.setAdapter(new ViewPageAdapter(this, mImages));
        vpImageBrowse.setCurrentItem(current);
        // A single image needs no page counter.
        tvHint.setVisibility(mImages.size() > 1 ? View.VISIBLE : View.GONE);
        // The counter is 1-based: index 2 of 3 images shows "3/3".
        tvHint.setText((current + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the presenter's position in step with the pager before the counter text is
        // updated.
        presenter.setPosition(position);
        tvHint.setText((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
