/*
 * Callbacks implemented by GroupHomeActivityJyt to set the header title and back-arrow visibility
 * and to read the current domain id.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

public interface IDomainClickListener {
	
	/**
	 * 设置标题头
	 * 
	 * @param title
	 * @return void
	 */
	public void setHeadTitle(String title);
	
	/**
	 * 设置返回按钮是否显示
	 * 
	 * @param visible
	 * @return void
	 */
	public void setBackVisiable(int visible);
	
	/**
	 * 获取当前域id
	 * @return
	 */
	public String getCurrentDomainId();
	
}
