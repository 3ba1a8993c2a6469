/*
 * Shows a small popup menu with a single home entry, placed under the screen's common header at
 * the right edge. Tapping the entry closes the popup and starts SwitchOverActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

/**
 * "首页"菜单弹窗，点击后回到首页
 */

public class AssetsInverterPopupWindow {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private LinearLayout mHome;

    /**
     * The context must be an Activity whose layout contains rlyt_common_head, because show casts
     * it and reads that view.
     */
    public AssetsInverterPopupWindow(Context context) {
        mContext = context;
        initPopupWindw();
    }

    /**
     * initPopupView
     */
    private void initPopupWindw() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.common_home_menu, null);

        // The final true makes the window focusable, so it takes touches and the back key while
        // open.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it, together with
        // setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

        mHome = popupView.findViewById(R.id.llyt_home);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SwitchOverActivity.class);
                intent.putExtra("isOverViewCome", false);
                // CLEAR_TOP returns to an existing SwitchOverActivity, if one is on the stack, and
                // drops the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mPopupWindow.dismiss();
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 在标题栏下方右侧显示popupwindow
     *
     * @param parent 用于定位的父view
     */
    public void show(View parent) {
        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        View headView = ((Activity) mContext).findViewById(R.id.rlyt_common_head);
        // The popup's top edge sits below the visible frame top plus the header height; for
        // example, a 60 px frame top and a 144 px header give yOff 204.
        int yOff = rect.top + headView.getHeight();
        // With RIGHT gravity, xOff is an 8 dp gap measured from the right edge.
        int xOff = Utils.dp2Px(mContext, 8);
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xOff, yOff);
    }


}
