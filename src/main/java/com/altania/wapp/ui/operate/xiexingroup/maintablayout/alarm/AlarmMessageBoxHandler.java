/*
 * Applies message box results to an AlarmMessageBoxActivity on the handler's thread, using its
 * fields directly. Message 612 carries a NewMessageBoxBean page; it is merged into messageList by
 * curPage and return code, and dismissLoadingDelay runs afterward. Message 613 follows a
 * read-status change: it reloads the list when messageList is empty, and otherwise marks the row
 * at mClickPosition as read.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;

/**
 * @Description: 消息处理handler
 *
 */
class AlarmMessageBoxHandler extends Handler {
    final AlarmMessageBoxActivity activity;

    AlarmMessageBoxHandler(AlarmMessageBoxActivity messageBoxActivity) {
        this.activity = messageBoxActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 612:
                if (msg.obj instanceof NewMessageBoxBean) {
                    // The progress counter is decreased and the refresh ended only when obj is a
                    // NewMessageBoxBean; any other payload leaves both untouched.
                    activity.mCustomProgressDialogManager.decrease();
                    activity.ptrFrameLayout.refreshComplete();
                    NewMessageBoxBean messageInfo = (NewMessageBoxBean) msg.obj;
                    if (ServerRet.OK == messageInfo.getServerRet()) {
                        if (messageInfo != null) {
                            // Page 1 replaces messageList and later pages append to it.
                            if (activity.curPage == 1) {
                                activity.messageList.clear();
                            }
                            activity.messageList.addAll(messageInfo.getList());
                            if (activity.messageList.size() == 0) {
                                activity.llTableEmpty.setVisibility(View.VISIBLE);
                            } else {
                                activity.llTableEmpty.setVisibility(View.GONE);
                            }
                            activity.adapter.setList(activity.messageList);
                            // 第一次刷新设置列表为第一行
                            if (activity.curPage == 1
                                    && activity.adapter.getList().size() > 0) {
                                activity.listView.setSelection(0);
                            }
                        } else {
                            activity.llTableEmpty.setVisibility(View.VISIBLE);
                            activity.adapter.setList(null);
                        }
                    } else {
                        // A failed later page leaves the messages already loaded in place.
                        if (activity.curPage == 1) {
                            activity.llTableEmpty.setVisibility(View.VISIBLE);
                            activity.adapter.setList(null);
                        } else {
                            activity.curPage--;
                        }
                    }
                    activity.dismissLoadingDelay();
                }
                break;
            case 613:
                // An empty list, for example after AlarmMessageBoxClearListener has cleared it,
                // triggers a full reload instead of marking one row.
                if (activity.messageList.size() == 0) {
                    activity.requestMessageRefresh();
                } else {
                    // AlarmMessageBoxItemClickListener sets mClickPosition only for unread rows,
                    // so it must still index messageList when this message arrives.
                    NewMessageBoxBean.NewMessageInfo info = activity.messageList.get(activity.mClickPosition);
                    info.setIsRead(1);
                    activity.adapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }
}
