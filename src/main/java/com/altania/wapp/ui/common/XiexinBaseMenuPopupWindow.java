/*
 * Shows a menu with a home entry and a share entry, placed at the top right just below the title
 * bar. In group mode, home returns to the group home. Otherwise it chooses an overview activity
 * from the server version captured at construction and starts it. setIsGroup() switches the share
 * row's visibility and the home behavior together. Both entries dismiss the popup after acting.
 * show() casts the Context to Activity, so the menu must be built with one.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;

public class XiexinBaseMenuPopupWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private LinearLayout mHome;
    private LinearLayout mShare;
    private View mDivider;
    private boolean mIsGroup = false;
    /**
     * Read once when the menu is created, so this instance keeps using that value even if the
     * stored version changes later.
     */
    String svr = SvrVarietyLocalData.getInstance().getSrvVersion();

    public XiexinBaseMenuPopupWindow(Context context) {
        mContext = context;
        initPopupWindw();

    }

    /**
     * 初始化pop
     */
    private void initPopupWindw() {
        //加载布局(确保xml的根节点不能为merge)
        View mView = LayoutInflater.from(mContext).inflate(R.layout.xiexin_common_home_menu, null);
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        //设置PopuWindow背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopuWindow可以获取焦点
        mPopupWindow.setFocusable(true);
        mHome = (LinearLayout) mView.findViewById(R.id.llyt_home);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Group mode returns to the group home. Otherwise the overview screen depends on
                // the server version: null, or a version below "IES3.0.0", number by number,
                // opens PowerMaintainOverviewActivity.
                if (mIsGroup) {
                    com.altania.wapp.platform.util.Utils.backGroupHome();
                } else {
                    if (svr == null) {
                        intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                    } else {
                        if (com.altania.wapp.platform.util.Utils.srvVersionCompare(svr, "IES3.0.0") < 0) {
                            intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                        } else {
                            intent.setClass(mContext, NewOverViewActivity.class);
                        }
                    }
                    // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target
                    // from the back stack and removes the activities above it, instead of stacking
                    // a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
                mPopupWindow.dismiss();
            }
        });

        mShare = (LinearLayout) mView.findViewById(R.id.ll_share_to);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.altania.wapp.platform.util.Utils.showShareDialog(mContext);
                mPopupWindow.dismiss();
            }
        });
        mDivider = mView.findViewById(R.id.v_divider);
    }

    /**
     * 设置是否为集控，集控时显示分享功能
     * @param isGroup 是否为集控
     */
    public void setIsGroup(boolean isGroup) {
        // The views exist from the constructor onward, so this can be called at any time. The
        // share row and its divider show only in group mode, and the same flag switches the home
        // action.
        mShare.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mIsGroup = isGroup;
    }


    /**
     * @Descrption: 在标题栏下方靠右显示菜单
     */
    public void show(View dropTarget) {
        Rect outRect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // Screens differ in which header id they use, so a second id is tried when the first is
        // not found.
        View topBar = ((Activity) mContext).findViewById(R.id.rlyt_common_head);
        if (topBar == null) {
            topBar = ((Activity) mContext).findViewById(R.id.id_top);
        }
        int popY = outRect.top + topBar.getHeight();
        // 8 dp converted to pixels, used as the inset from the right edge because the gravity is
        // RIGHT.
        int pix_16 = com.altania.wapp.platform.util.Utils.dp2Px(mContext, 8.0F);
        mPopupWindow.showAtLocation(dropTarget, Gravity.TOP | Gravity.RIGHT, pix_16, popY);
    }
}
