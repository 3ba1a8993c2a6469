/*
 * Drop-down that lets the user choose between a to-do view and a done view of tickets, and reports
 * the choice as a number. Both constructors build the content in initView, which inflates the
 * layout, fills in the title and wires the two rows to onClick; setPopupWindow then sets the size,
 * focus and touch behaviour. Showing the popup through the four-argument showAsDropDown shades the
 * host activity, and dismiss undoes that. Tapping a row marks it in blue with its check icon,
 * resets the other row, calls the listener with 1 for to-do or 2 for done, and then closes the
 * popup.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class TodoSwitcherPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * The host activity is kept so the shading can be set and cleared on its window.
     */
    private Activity mContext;

    private String mTitle = "操作票显示";
    private RelativeLayout rlTicketTodo;
    private TextView tvTicketTodo;
    private TextView tvShowTitle;
    private RelativeLayout rlTicketDone;
    private TextView tvTicketDone;
    private ImageView ivTicketTodoChecked;
    private ImageView ivTicketDoneChecked;

    private ITodoSwitcherListener mListener;

    public TodoSwitcherPopupWindow(final Activity context) {
        super(context);
        this.mContext = context;
        initView(context);

    }

    public TodoSwitcherPopupWindow(final Activity context, String title) {
        super(context);
        this.mContext = context;
        // The title must be stored before initView runs, because initView copies mTitle into the
        // title view only once.
        this.mTitle = title;
        initView(context);

    }

    private void initView(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = inflater.inflate(R.layout.xiexin_todoswitcher_popupwindow, null, false);
        tvShowTitle = popupWindow.findViewById(R.id.tv_show_title);
        tvShowTitle.setText(mTitle);
        rlTicketDone = popupWindow.findViewById(R.id.rl_ticket_done);
        tvTicketDone = popupWindow.findViewById(R.id.tv_ticket_done);
        ivTicketDoneChecked = popupWindow.findViewById(R.id.iv_ticket_done_checked);
        rlTicketTodo = popupWindow.findViewById(R.id.rl_ticket_todo);
        tvTicketTodo = popupWindow.findViewById(R.id.tv_ticket_todo);
        ivTicketTodoChecked = popupWindow.findViewById(R.id.iv_ticket_todo_checked);
        rlTicketDone.setOnClickListener(this);
        rlTicketTodo.setOnClickListener(this);
        setPopupWindow(popupWindow);
    }

    @Override
    public void showAsDropDown(View anchor, int xoffInPixels, int yoffInPixels, int gravity) {
        super.showAsDropDown(anchor, xoffInPixels, yoffInPixels, gravity);

        /**
         * 添加背景遮罩
         */
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Setting the window alpha to 0.7 together with FLAG_DIM_BEHIND shades the activity while
        // the popup is open; both changes are made on the host window, not on the popup.
        params.alpha = 0.7f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(params);

    }

    @Override
    public void dismiss() {
        super.dismiss();

        /**
         * 去掉背景遮罩
         */
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Restores full alpha and clears the flag, so the activity is unshaded both after a row
        // tap and after an outside touch closes the popup.
        params.alpha = 1.0f;
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(params);
    }

    private void setPopupWindow(View view) {
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A fully transparent background draws nothing behind the rows, and with outside touch
        // enabled, a touch beyond the content closes the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ticket_todo:
                ivTicketDoneChecked.setVisibility(View.GONE);
                tvTicketDone.setTextColor(Color.parseColor("#000000"));
                ivTicketTodoChecked.setVisibility(View.VISIBLE);
                tvTicketTodo.setTextColor(Color.parseColor("#1d76d4"));
                if (null != mListener) {
                    mListener.onTodoSwitcher(1);
                }
                break;
            case R.id.rl_ticket_done:
                ivTicketTodoChecked.setVisibility(View.GONE);
                tvTicketTodo.setTextColor(Color.parseColor("#000000"));
                ivTicketDoneChecked.setVisibility(View.VISIBLE);
                tvTicketDone.setTextColor(Color.parseColor("#1d76d4"));
                if (null != mListener) {
                    mListener.onTodoSwitcher(2);
                }
                break;
        }
        // Closing here also runs the dismiss override, which removes the shading.
        dismiss();
    }

    public void setITodoSwitcherListener(ITodoSwitcherListener listener) {
        this.mListener = listener;
    }
}
