/*
 * Passes a grid-power row's sId to the adapter's mListener when that row's name is tapped.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

import com.altania.wapp.business.group.GroupGridPowerBean;

class ProductPowerNameItemClickListener implements View.OnClickListener {
	final GroupGridPowerBean.GridPower power;
	final ProductPowerNameAdapter adapter;
	ProductPowerNameItemClickListener(ProductPowerNameAdapter adapter,GroupGridPowerBean.GridPower power){
		this.adapter = adapter;
		this.power = power;
	}
	@Override
	public void onClick(View v) {
		/**当点击时可以跳转到备一个页面*/
		if (adapter.mListener != null && power.getType() == 1) {
			
			// Both a listener and type 1 are required, so rows of other types ignore the tap.
			adapter.mListener.onNameClick(power.getsId());
		}
	}

}
