/*
 * Shows a small popup menu just below the common title bar at the top right of the screen. Its
 * home entry dismisses the popup and opens SwitchOverActivity with "isOverViewCome" false and
 * FLAG_ACTIVITY_CLEAR_TOP. The constructor inflates and configures the popup once, and show can
 * then be called repeatedly. The context must be an Activity whose layout contains
 * rlyt_common_head, because show casts it and reads that view's height.
 */
package com.altania.wapp.ui.maintain.assets;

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

public class AssetsInverterPopupWindow {

    private LinearLayout mHome;
    private Context mContext;
    private PopupWindow mPopupWindow;

    public AssetsInverterPopupWindow(Context context)
    {
        mContext = context;
        initPopupWindw();
    }

    private void initPopupWindw()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_home_menu, null);
        // Being focusable with a background drawable set lets a touch outside the popup or the
        // Back key dismiss it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mHome = (LinearLayout)view.findViewById(R.id.llyt_home);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SwitchOverActivity.class);
                intent.putExtra("isOverViewCome", false);
                // If SwitchOverActivity is already in the task, this flag removes the activities
                // above it instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mPopupWindow.dismiss();
                mContext.startActivity(intent);
            }
        });
    }

    public void show(View view)
    {
        Rect outRect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        View titleBlock = (View)((Activity)mContext).findViewById(R.id.rlyt_common_head);
        // The vertical offset is the top of the visible frame plus the title bar height; for
        // example, 63 + 147 gives 210 px, placing the popup right under the title bar.
        int viewTop = outRect.top + titleBlock.getHeight();

        //set margin right
        int margin = Utils.dp2Px(mContext, 8);

        // With RIGHT gravity the x offset counts from the right edge, so the 8 dp margin keeps the
        // popup clear of that edge.
        mPopupWindow.showAtLocation(view, Gravity.TOP|Gravity.RIGHT, margin, viewTop);
    }
}
