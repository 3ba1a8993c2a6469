/*
 * Receives the permission tree reply on the main thread and loads it into the tree search screen.
 * It stores the root and the flat list of all nodes used for searching, shows or hides the empty
 * layout, applies the default check states, and attaches the tree adapter the first time. Every
 * message, handled or not, releases one hold on the activity's progress dialog.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.PemissionTreeBean;

class SearchTreeHandler extends Handler {
    final SearchTreeActivity activity;

    SearchTreeHandler(SearchTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 显示接口返回数据
        switch (msg.what) {
            // Only code 2642 carrying a PemissionTreeBean is processed; an OK reply with a null
            // root changes nothing on screen.
            case 2642:
                if (msg.obj instanceof PemissionTreeBean) {
                    PemissionTreeBean treeBean = (PemissionTreeBean) msg.obj;
                    if (ServerRet.OK == treeBean.getRetCode()) {
                        if (null != treeBean.root) {
                            // 获取权限内的tree根节点
                            activity.root = treeBean.root;

                            // A size below one, for example 0 nodes under the root, shows the
                            // empty layout.
                            if (SearchTreeActivity.getSize(activity.root) < 1) {
                                activity.llTableEmpty.setVisibility(View.VISIBLE);
                            } else {
                                activity.llTableEmpty.setVisibility(View.GONE);
                            }

                            // 获取权限内全局的所有节点用于搜索功能
                            activity.allNodes = treeBean.getAllNodeList();

                            // 设置节点默认勾选状态
                            activity.setDataCheck();

                            // The adapter is created only on the first successful reply; later
                            // replies keep the existing one.
                            if (null == activity.mSimpleItemAdapter) {
                                activity.mSimpleItemAdapter = activity.new TreeItemAdapter();
                                activity.mRecyclerView.setAdapter(activity.mSimpleItemAdapter);
                            }
                        }
                    } else {
                        activity.llTableEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
        // This sits outside the switch, so it also runs for unknown codes and failed replies.
        activity.mCustomProgressDialogManager.decrease();
    }
}
