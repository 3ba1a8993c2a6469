/*
 * One-method callback; implementers receive the hide flag and react to it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

/**
 * 描述：头部标签栏隐藏或者显示简报 监听</br>
 */

public interface MainTabHideOrShowSimpleReportListener {

    public void isHideSimpleReport(boolean isHide);

}
