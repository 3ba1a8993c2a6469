/*
 * Handles AreaViewActivity's server replies: what 503 carries sub-array data and what 502 carries
 * area data. An OK sub-array reply is stored in mPlantSubarrayInfos and the list adapter is
 * refreshed; an OK area reply sets the header time. Replies with another return code are only
 * logged, and objects of other types are ignored.
 */
package com.altania.wapp.ui.maintain.plant;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class AreaViewHandler extends Handler
{
	final AreaViewActivity activity;

	AreaViewHandler(AreaViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 子阵信息
			case 503:
				if (msg.obj instanceof PlantSubarrayInfo)
				{
					PlantSubarrayInfo subarrayInfo = (PlantSubarrayInfo) msg.obj;
					if (subarrayInfo.getRetCode() == ServerRet.OK)
					{
						Message msgObj = subarrayInfo.getUserDefinedMessage();
						// The key is the what of the message attached to the original request, so
						// each reply lands under the key its request was tagged with; a second
						// reply with the same key replaces the first.
						String key = String.valueOf(msgObj.what);
						activity.mPlantSubarrayInfos.put(key, subarrayInfo);
						Log.i("AreaViewActivity", "plantSubarrayInfo data come");
						activity.mAdapter.notifyDataSetChanged();
					}
					else
					{
						Log.i("AreaViewActivity", "BUSINESS_PLANT_SUBARRAY_INFO failed");
					}
				}
				break;
			case 502:
				// 更新时间的接口
				if (msg.obj instanceof PlantAreaInfo)
				{
					PlantAreaInfo info = (PlantAreaInfo) msg.obj;
					if (info.getRetCode() == ServerRet.OK)
					{
						Log.i("AreaViewActivity", "PlantAreaInfo is parsing");
						// 获取区域数据的时间
						long plantTime = info.getUpdataTime();
						TextView mTime = (TextView) activity.findViewById(R.id.tv_subarray_view_time);
						// 设置顶部的时间
						mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(plantTime)));
						Log.d("AreaViewActivity", "顶部的时间设置完成！ ;时间是： " + System.currentTimeMillis());

					}
					else
					{
						Log.i("AreaViewActivity", "PlantAreaInfo " + "load_data_failed");
					}
				}
				break;

			default:
				break;
		}
	}
}
