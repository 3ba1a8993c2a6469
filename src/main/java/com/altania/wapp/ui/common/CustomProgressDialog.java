/*
 * Progress dialog with its own theme and layout, centered on screen and not dismissed by touches
 * outside it, whose image plays a frame animation taken from its background.
 */
package com.altania.wapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.altania.wapp.R;

/**
 * <加载条>
 * 
 */
public class CustomProgressDialog extends Dialog
{
    public CustomProgressDialog(Context context)
    {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 载入标准的布局覆盖
        setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        // 获取动画
        ImageView ivImageView = (ImageView) this.findViewById(R.id.loadingImageView);
        // The background must be an AnimationDrawable or this cast fails. Starting it from a
        // posted Runnable defers the start until the view is attached and laid out.
        final AnimationDrawable animationDrawable = (AnimationDrawable) ivImageView.getBackground();
        ivImageView.post(new Runnable()
        {
            @Override
            public void run()
            {
                animationDrawable.start();
            }
        });
    }

}
