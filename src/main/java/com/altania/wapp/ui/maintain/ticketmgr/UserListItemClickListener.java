/*
 * Handles a tap on a row of UserListDialog. It styles the tapped row as checked, copies the
 * worker's name into the dialog's mEdt and reports the name and user id to the optional listener.
 * It then dismisses the dialog, so each tap makes one selection.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;

/**
 * 用户列表选择点击事件
 */
class UserListItemClickListener implements AdapterView.OnItemClickListener
{
    /** 模块所属的Dialog */
    final UserListDialog dialog;
    
    /**
     * 构造器
     * @param dialog 模块所属的Dialog
     */
    UserListItemClickListener(UserListDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 已有选中人员时，先将点击项置为未选择状态
        if (!TextUtils.isEmpty(dialog.mSelcetName))
        {
            // This holder is scoped to the if block, which lets the same name be declared again
            // below. Both blocks style the tapped row, so that row ends up with the checked look.
            UserListDialog.ViewHolder holder = (UserListDialog.ViewHolder) view.getTag();
            holder.seletctedImg.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(dialog.mContext.getResources().getColor(R.color.textview_text_ticketmgr_search_item));
        }

        // 将新选择项置为选择状态
        UserListDialog.ViewHolder holder = (UserListDialog.ViewHolder) view.getTag();
        holder.seletctedImg.setVisibility(View.VISIBLE);
        holder.name.setTextColor(dialog.mContext.getResources().getColor(R.color.radio_checked));

        // Reads the PlantWorker through the ListView, which asks the adapter for the item at this
        // position.
        PlantWorker bean = (PlantWorker) dialog.mListView.getItemAtPosition(position);
        dialog.mEdt.setText(bean.getmName());
        // setListener is optional; without it, only the TextView is updated.
        if (dialog.listener != null)
        {
            dialog.listener.onSelect(bean.getmName(), bean.getmUserId());
        }

        // The dialog's own mSelcetName is never changed here, so the new choice lives only in mEdt
        // and in the listener callback.
        dialog.dismiss();
    }
}
