/*
 * Picking a saved login name puts the row's text, which must be a TextView, into the user field.
 * It clears the password so an old one is never paired with the new name, moves focus to the
 * password field and closes the popup.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 用户历史记录的点击事件，其中item为用户登录名
 * 
 */
class UserItemClickListener implements AdapterView.OnItemClickListener
{
    final LoginActivity activity;

    UserItemClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // 获取子项中的文本
        TextView userTextView = (TextView) view;
        String userName = userTextView.getText().toString();
        activity.mUser.setText(userName);
        activity.mPwd.setText("");
        activity.mPwd.requestFocus();
        activity.mPopupWindow.dismiss();
    }
}
