/*
 * Presenter that reads the image URL list and start index from the view's intent extras "images"
 * and "position", keeps them, and hands both back to the view; loadImage must run before getImages
 * returns a non-null list.
 */
package com.altania.wapp.ui.maintain.defects.picker.worker;

import android.content.Intent;

import java.util.List;

public class ImageBrowsePresenter
{
    private int position;
    private ImageBrowseView view;
    private List<String> images;

    public ImageBrowsePresenter(ImageBrowseView view)
    {
        this.view = view;
    }

    /**
     * 从传值中获取图片集合进行初始化操作
     */
    public void loadImage()
    {
        Intent dataIntent = view.getDataIntent();
        images = dataIntent.getStringArrayListExtra("images");
        position = dataIntent.getIntExtra("position", 0);
        view.setImageBrowse(images, position);
    }

    /**
     * 获取图片集合
     */
    public List<String> getImages()
    {
        return images;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
