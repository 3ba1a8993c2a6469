/*
 * Creates a popup menu from common_home_menu whose home row navigates to an overview screen, and
 * shows it under the page title at the top right. The target comes from the server version: none,
 * or one below IES3.0.0, opens PowerMaintainOverviewActivity, and anything else opens
 * SwitchOverActivity. The context must be an Activity containing the rlyt_common_head view,
 * because show casts it and measures that view.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

/**
 * <p>Description: 首页菜单<p>
 */
public class BaseMenuPopupWindow
{
    private LinearLayout mHome;

    Context mContext;

    private PopupWindow mPopupWindow;
    /**
     * Read once when the instance is built, so a later change in server version does not affect
     * this menu.
     */
    String svr = SvrVarietyLocalData.getInstance().getSrvVersion();

    public BaseMenuPopupWindow(Context mContext)
    {
        super();
        this.mContext = mContext;
        initPopupWindw();
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindw()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_home_menu, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mHome = (LinearLayout) view.findViewById(R.id.llyt_home);
        mHome.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                if (svr == null)
                {
                    intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                }
                else if (Utils.srvVersionCompare(svr, "IES3.0.0") < 0)
                {
                    intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                }
                else
                {
                    intent.setClass(mContext, SwitchOverActivity.class);
                    intent.putExtra("isOverViewCome", false);
                }
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task
                // and finishes the activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        TextView tvHomePage = (TextView)view.findViewById(R.id.tv_home_page);
        // When getJoinMaintainCenter is true the home row is relabelled station_home; otherwise
        // the layout's own text stays.
        if (LocalData.getInstance().getJoinMaintainCenter())
        {
            tvHomePage.setText(mContext.getResources().getString(R.string.station_home));
        }
    }

    /**
     * 显示PopupWindow
     * 
     * @param v 绑定PopupWindow的View
     */
    public void show(View v)
    {
        Rect outRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

        View titleRoot = ((Activity) mContext).findViewById(R.id.rlyt_common_head);
        // The y offset is the top of the visible display frame plus the title height, so the menu
        // sits just under the title: a frame top of 72 px and a title 144 px high give y = 216.
        int bottom = outRect.top + titleRoot.getHeight();
        int padding = Utils.dp2Px(mContext, 8);
        // TOP | RIGHT gravity makes the x offset count from the right edge, so the menu is inset 8
        // dp from it.
        mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, padding, bottom);
    }

}
