/*
 * Shows a full-screen, swipeable pager of local image files whose paths and starting index come in
 * the launching Intent. initView copies the paths into picturePaths, which the inner adapter reads
 * for its page count and for each page's file, and keeps a one-based "current/total" label in step
 * with the selected page. Tapping any image closes the activity.
 */
package com.altania.wapp.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altania.wapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImgPreviewReferPathsActivity extends AppCompatActivity{

    ViewPager viewPager;
    TextView numberTv; // 页码数
    List<String> picturePaths = new ArrayList<>(); // 展示的图片列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initView();
    }

    private void initView(){
        numberTv = (TextView) findViewById(R.id.number_tv);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        
        // 绑定数据
        Intent intent = getIntent();
        // The "picUriList" extra must be present as a serializable ArrayList of file paths,
        // because addAll on a null list throws a NullPointerException.
        ArrayList<String> picUriList = (ArrayList<String>) intent.getSerializableExtra("picUriList");
        picturePaths.addAll(picUriList);
        int position = getIntent().getIntExtra("position", 0);
        
        // 绑定适配器
        viewPager.setAdapter(new ViewPagerAdapter());
        // This is called after setAdapter so there are pages to move to, and before the listener
        // is added, so onPageSelected does not fire for the start page.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based and the label is one-based, so position 2 of 5 images
                // shows "3/5".
                int n = position + 1;
                numberTv.setText(n + "/" + picturePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the label for the starting page by hand, because no listener was registered when
        // that page was selected.
        numberTv.setText(position + 1 + "/" + picturePaths.size());
    }



    private class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return picturePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = LayoutInflater.from(ImgPreviewReferPathsActivity.this).inflate(R.layout.adapter_photo_item_zooming, null);
            PhotoView imageView = (PhotoView) inflate.findViewById(R.id.image_view);
            Glide.with(getApplicationContext()).load(new File(picturePaths.get(position))).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page view itself is the key, which lets isViewFromObject compare by identity and
            // lets destroyItem cast the key straight back to a View.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
