/*
 * Builds a three-row message-type menu in code and shows it as a focusable drop-down centred under
 * an anchor view. The constructor creates the single PopupWindow once, and show, dissmiss and
 * isShowing all act on it. Each row's click listener is given this object, and a choice reaches
 * the caller only through the callback stored by setOnSelectFinish, so set it before showing.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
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
 * 消息类型PopupWindow：全部消息（类型-10）、设备告警（1）、缺陷工单（4）。
 * 点击一项时把名称和类型交给{@link OnSelectFinish}（没有设置时不处理），由它关闭窗口。
 */
public class MessageTypePopupWindow {

    Context mContext;

    /**
     * Stays null until setOnSelectFinish is called.
     */
    OnSelectFinish onSelectFinish;

    private PopupWindow mPopupWindow;

    public MessageTypePopupWindow(Context context) {
        mContext = context;
        // Converts 12 dp to pixels for this screen; at density 2.0 this gives 24 px, so each row
        // gets 48 px left and right and 24 px top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Rows are added top to bottom in the order all, alarm, defect.
        TextView all = createItem(context, context.getString(R.string.all_messages), padding);
        all.setOnClickListener(new AllMessagesClickListener(this));
        root.addView(all);
        TextView alarm = createItem(context, context.getString(R.string.equipment_alarm), padding);
        alarm.setOnClickListener(new MessageTypeEquipmentAlarmClickListener(this));
        root.addView(alarm);
        TextView defect = createItem(context, context.getString(R.string.defect_order), padding);
        defect.setOnClickListener(new MessageTypeDefectOrderClickListener(this));
        root.addView(defect);

        // Outside touches and the back key close the window only when it has a background.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Each row wraps its text, and the root and window are WRAP_CONTENT, so the widest label sets
     * the menu width.
     */
    private static TextView createItem(Context context, String text, int padding) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        return item;
    }

    /**
     * 在v的下方居中显示
     */
    public void show(View v) {
        View contentView = mPopupWindow.getContentView();
        // Passing 0 for both specs means UNSPECIFIED mode, so the content takes its natural size;
        // without this, getMeasuredWidth stays 0 before the first show.
        contentView.measure(0, 0);
        // Example: a 300 px anchor and 200 px content give x = 50, which centres the menu; content
        // wider than the anchor gives a negative x and shifts it left.
        int x = (v.getWidth() - contentView.getMeasuredWidth()) / 2;
        mPopupWindow.showAsDropDown(v, x, 0);
    }

    /**
     * Does nothing when the window is already hidden.
     */
    public void dissmiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void setOnSelectFinish(OnSelectFinish onSelectFinish) {
        this.onSelectFinish = onSelectFinish;
    }

    /**
     * 选择的回调
     */
    public interface OnSelectFinish {
        /**
         * @param name 类型名称
         * @param type 类型：-10全部消息，1设备告警，4缺陷工单
         */
        void selectItem(String name, int type);
    }
}
