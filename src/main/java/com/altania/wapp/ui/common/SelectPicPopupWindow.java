/*
 * Builds a full-width photo-source sheet in code. The caller supplies one listener, which is
 * shared by the camera and album buttons and tells them apart by view id. The cancel button gets a
 * listener that is given this window. The class only builds the content and sets size and touch
 * behaviour; the caller chooses where to show the window.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;

/**
 * 选择图片来源的弹出窗口：拍照（R.id.bt_pop_camera）、从相册选择（R.id.bt_pop_album）和取消。
 * 前两个按钮的点击交给调用方的监听（按id区分），取消按钮和窗口外的点击关闭窗口。
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Converts 14 dp to pixels; at density 3.0 each button gets 42 px above and below its
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView btCamera = createButton(context, "拍照", padding);
        // A resource id, so the caller can compare v.getId() with R.id.bt_pop_camera.
        btCamera.setId(R.id.bt_pop_camera);
        btCamera.setOnClickListener(itemsOnClick);
        root.addView(btCamera);

        TextView btAlbum = createButton(context, "从相册选择", padding);
        btAlbum.setId(R.id.bt_pop_album);
        btAlbum.setOnClickListener(itemsOnClick);
        root.addView(btAlbum);

        TextView btCancel = createButton(context, "取消", padding);
        btCancel.setOnClickListener(new SelectPicDismissClickListener(this));
        root.addView(btCancel);

        setContentView(root);
        // Buttons span the full window width, and the height follows the three rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the back key reach the window and not the activity behind it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to close the window.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Sets match-parent LayoutParams here, so addView without params keeps each button full width.
     */
    private static TextView createButton(Activity context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
