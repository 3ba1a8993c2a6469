/*
 * Builds a drop-down title menu inside a focusable PopupWindow and reports the tapped entry
 * through an OnSelectFinish callback. The constructor picks one of two layouts: one with an
 * online-diagnosis row, giving three entries, or one without it, giving two. Both setups attach
 * click listeners that pass the localized row title and a matching type constant. show() measures
 * the content and anchors it centered under a view. dissmiss() and isShowing() both tolerate a
 * window that is not showing.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

/**
 * 标题菜单
 */

public class StationListPopupWindow {
    /**
     * Type codes passed to selectItem along with the title, so a receiver can branch on a number
     * instead of comparing localized strings.
     */
    public static final int STATION_LIST_ITEM = 1;
    public static final int ALARM_COLLECTION_ITEM = 2;
    public static final int DIAGNOSIS_ONLINE_ITEM = 3;
    Context mContext;
    private PopupWindow mPopupWindow;
    private LinearLayout llStationListPop;
    private LinearLayout llAlarmCollectionPop;
    private LinearLayout llDiagnosisOnline;
    private int pw_height;
    /**
     * Read at click time, not when the listeners are attached, so setOnSelectFinish may be called
     * at any point before a tap; while it is null, taps do nothing.
     */
    OnSelectFinish onSelectFinish;
    /**
     * Captured once from the shared SvrVarietyLocalData store when the instance is created.
     */
    String svr = SvrVarietyLocalData.getInstance().getSrvVersion();

    /**
     * @param hasOnline 是否有诊断菜单
     */
    public StationListPopupWindow(Context context, boolean hasOnline) {
        mContext = context;
        // hasOnline decides which layout is inflated and so whether llDiagnosisOnline is ever
        // assigned; in the two-entry case it stays null.
        if (hasOnline) {
            initPopupWindw();
        } else {
            initPopupWindwNoOnline();
        }

    }

    /**
     * 初始化pop，含诊断
     */
    private void initPopupWindw() {
        //加载布局(确保xml的根节点不能为merge)
        View mView = LayoutInflater.from(mContext).inflate(R.layout.station_list_popupwindow, null);
        // The true flag makes the popup focusable. Together with outside touch and a non-null
        // background drawable, this lets a tap outside the menu or Back close it.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        //设置PopuWindow背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopuWindow可以获取焦点
        mPopupWindow.setFocusable(true);
        // The view has not been through a layout pass yet, so this reads 0; show() measures the
        // content itself.
        pw_height = mView.getHeight();
        // 寻找控件并设置对应事件
        llStationListPop = (LinearLayout) mView.findViewById(R.id.ll_station_list_pop);
        llAlarmCollectionPop = (LinearLayout) mView.findViewById(R.id.ll_alarm_collection_pop);
        llDiagnosisOnline = (LinearLayout) mView.findViewById(R.id.ll_diagnosis_online);
        // Each row hands back its own string resource and type constant. The popup is not
        // dismissed here, so the caller closes it with dissmiss() after handling the choice.
        llStationListPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择电站清单
                if (onSelectFinish != null) {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.station_list)
                            , STATION_LIST_ITEM);
                }
            }
        });
        llAlarmCollectionPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择告警集
                if (onSelectFinish != null) {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.alarm_summary)
                            , ALARM_COLLECTION_ITEM);
                }
            }
        });
        llDiagnosisOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择在线诊断
                if (onSelectFinish != null) {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.online_diagnostic)
                            , DIAGNOSIS_ONLINE_ITEM);
                }
            }
        });
    }

    /**
     * 初始化pop，无诊断
     */
    private void initPopupWindwNoOnline() {
        //加载布局(确保xml的根节点不能为merge)
        View mView = LayoutInflater.from(mContext).inflate(R.layout.station_list_popupwindow_new, null);
        // Same window setup as the diagnosis variant, but with the two-entry layout; only the
        // station list and alarm rows are looked up and wired.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        //设置PopuWindow背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopuWindow可以获取焦点
        mPopupWindow.setFocusable(true);
        pw_height = mView.getHeight();
        //寻找控件并设置对应事件
        llStationListPop = (LinearLayout) mView.findViewById(R.id.ll_station_list_pop);
        llAlarmCollectionPop = (LinearLayout) mView.findViewById(R.id.ll_alarm_collection_pop);
        llStationListPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectFinish != null) {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.station_list)
                            , STATION_LIST_ITEM);
                }
            }
        });
        llAlarmCollectionPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectFinish != null) {
                    onSelectFinish.selectItem(mContext.getResources().getString(R.string.alarm_summary)
                            , ALARM_COLLECTION_ITEM);
                }
            }
        });
    }

    /**
     * @param dropTarget 事件的对象
     * @Descrption: 根据对象的来显示的下拉图的位置
     */
    public void show(View dropTarget) {
        //测量View的宽高
        View mContentView = mPopupWindow.getContentView();
        // UNSPECIFIED lets the content report its natural width even before the popup has ever
        // been shown, which the centering below depends on.
        mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = mContentView.getMeasuredWidth();
        //让下拉显示居中
        int xOff = (dropTarget.getWidth() - popupWidth) / 2;
        mPopupWindow.showAsDropDown(dropTarget, xOff, 0);
    }

    /**
     * 关闭pop
     */
    public void dissmiss() {
        // The null and visibility checks make repeated or early calls harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 弹出框是否显示
     */
    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * @Descrption: 设置接口监听
     */
    public void setOnSelectFinish(OnSelectFinish onSelectFinish) {
        this.onSelectFinish = onSelectFinish;
    }

    /**
     * @Description: 接口回调，选择完成事件
     */
    public interface OnSelectFinish {
        /**
         * title is the localized label of the tapped row, and type is one of the *_ITEM constants.
         */
        void selectItem(String title, int type);
    }
}
