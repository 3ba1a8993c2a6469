/*
 * Shows a small drop-down menu under an activity's title bar with a home entry and a share entry.
 * The constructor inflates the layout and wires both click handlers. setIsGroup switches between
 * group mode and the default mode. Group mode shows share and sends home back to the group
 * overview. The default mode opens a maintenance or operation overview chosen by the server
 * version. show casts the context to an Activity and reads its window and title view, so the popup
 * must be built with an Activity.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.OperateOverViewFragmentNew;

/**
 * popupwindow基类
 */

public class BaseMenuPopupWindow {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private LinearLayout mHome;
    private LinearLayout mShare;
    private View mDivider;
    private boolean mIsGroup = false;
    /**
     * Read once when the object is built, so a later version change does not alter which overview
     * the home entry opens.
     */
    String svr = SvrVarietyLocalData.getInstance().getSrvVersion();

    public BaseMenuPopupWindow(Context context) {
        this.mContext = context;
        initPopupWindw();
    }

    /**
     * 初始化配置pop
     */
    private void initPopupWindw() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.xiexin_common_home_menu, null);
        // The popup is focusable and wraps its content. With the empty background drawable and the
        // outside-touchable flag, a tap outside closes the menu.
        mPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

        mHome = (LinearLayout) popView.findViewById(R.id.llyt_home);
        mHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (mIsGroup) {
                    // With exactly one group home activity on record, mContext is cast to the tab
                    // activity and the overview fragment stored under this tag returns to the
                    // overview in place. Otherwise Utils unwinds to the group home.
                    if (Utils.getGroupHomeActivitys().size() == 1) {
                        OperateOverViewFragmentNew operateOverViewFragmentNew = (OperateOverViewFragmentNew) ((MainTabLayoutActivity) mContext)
                                .getSupportFragmentManager().findFragmentByTag("operateOverViewFragmentNewTag");
                        operateOverViewFragmentNew.backToOverView();
                    } else {
                        Utils.backGroupHome();
                    }
                } else {
                    // A missing version is treated like one older than "IES3.0.0".
                    if (svr == null) {
                        intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                    } else if (Utils.srvVersionCompare(svr, "IES3.0.0") < 0) {
                        intent.setClass(mContext, PowerMaintainOverviewActivity.class);
                    } else {
                        intent.setClass(mContext, OverviewActivity.class);
                    }
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward
                    // and drops the activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
                mPopupWindow.dismiss();
            }
        });

        mShare = (LinearLayout) popView.findViewById(R.id.ll_share_to);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showShareDialog(mContext);
                mPopupWindow.dismiss();
            }
        });

        mDivider = popView.findViewById(R.id.v_divider);
    }

    public void show(View view) {
        Activity activity = (Activity) mContext;
        // 弹窗显示在标题栏下方
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        View titleView = activity.findViewById(R.id.rlyt_common_head);
        if (titleView == null) {
            titleView = activity.findViewById(R.id.id_top);
        }
        // The visible frame's top lies below the status bar, so adding the title bar's height puts
        // the popup's top edge just under the title. The x value keeps the popup 8 dp in from the
        // right edge.
        int y = outRect.top + titleView.getHeight();
        int margin = Utils.dp2Px(mContext, 8.0F);
        mPopupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, margin, y);
    }

    public void setIsGroup(boolean isGroup) {
        // Share and its divider use GONE rather than INVISIBLE, so outside group mode the menu
        // shrinks to just the home entry.
        mShare.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        mIsGroup = isGroup;
    }
}
