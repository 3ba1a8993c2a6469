/*
 * Applies alarm list results to an AlarmFragment on the handler's thread, reading and writing the
 * fragment's fields directly. Only message 2627 carrying an AlarmMessageInfo changes the list: its
 * page is merged into fragment.list according to curPage and the return code.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;

/**
 *
 * @Description: 消息处理handler
 *
 */
class AlarmFragmentHandler extends Handler {
    final AlarmFragment fragment;

    AlarmFragmentHandler(AlarmFragment alarmFragment) {
        this.fragment = alarmFragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2627:
                fragment.ptrFrameLayout.refreshComplete();
                // The pull refresh ends and the dialog is dismissed even when obj is not an
                // AlarmMessageInfo.
                fragment.mCustomProgressDialogManager.dismiss();
                if (msg.obj instanceof AlarmMessageInfo) {
                    AlarmMessageInfo messageInfo = (AlarmMessageInfo) msg.obj;
                    if (ServerRet.OK == messageInfo.getRetCode()) {
                        if (messageInfo != null) {
                            // Page 1 replaces the list and later pages append to it; for example,
                            // curPage 3 adds its items after the two pages already loaded.
                            if (fragment.curPage == 1) {
                                fragment.list.clear();
                            }
                            fragment.list.addAll(messageInfo.getAlarmListInfoList());
                            // The empty view depends on the merged list, not only on this page, so
                            // an empty page 2 after a full page 1 still hides it.
                            if (fragment.list.size() == 0) {
                                fragment.llTableEmpty.setVisibility(View.VISIBLE);
                            } else {
                                fragment.llTableEmpty.setVisibility(View.GONE);
                            }

                            fragment.adapter.setList(fragment.list);

                            // 第一次刷新设置列表为第一行
                            if (fragment.curPage == 1 && fragment.adapter.getList().size() > 0) {
                                fragment.alarmlist.setSelection(0);
                            }
                        } else {
                            fragment.llTableEmpty.setVisibility(View.VISIBLE);
                            fragment.adapter.setList(null);
                        }
                    } else {
                        // A failed later page keeps the rows already shown; only a failed first
                        // page clears the adapter and shows the empty view.
                        if (fragment.curPage == 1) {
                            fragment.llTableEmpty.setVisibility(View.VISIBLE);
                            fragment.adapter.setList(null);
                        } else {
                            fragment.curPage--;
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

}
