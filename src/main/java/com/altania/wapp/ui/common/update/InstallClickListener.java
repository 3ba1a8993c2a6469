/*
 * View click handler that starts APK installation through MyUpdateManager.install using the shared
 * static mContext.
 */
package com.altania.wapp.ui.common.update;

import android.view.View;

/**
 * 点击时调用install方法开始安装APK
 *
 */
final class InstallClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        MyUpdateManager.install(MyUpdateManager.mContext);
    }
}
