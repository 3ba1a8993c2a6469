/*
 * Handles plant replies for AreaViewActivity. What 503 carries one subarray's info, which is
 * stored in the activity's mPlantSubarrayInfos before the adapter is refreshed; what 502 carries
 * area info, whose update time is formatted into the header. A non-OK return code sets the
 * activity's failure flag instead. Every message, whatever its what or object type, counts the
 * progress dialog down once.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

/**
 * AreaViewActivity的自定义Handler，用于处理底层返回的结果
 *
 */
class AreaViewHandler extends Handler {

    final AreaViewActivity areaActivity;

    AreaViewHandler(AreaViewActivity paramAreaViewActivity) {
        areaActivity = paramAreaViewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 503:
                if (msg.obj instanceof PlantSubarrayInfo) {
                    PlantSubarrayInfo temp = (PlantSubarrayInfo) msg.obj;
                    if (temp.getRetCode() == ServerRet.OK) {
                        // The key is the what of the message the request was made with, so each
                        // subarray request must carry a distinct what; two requests with the same
                        // value overwrite each other's entry.
                        String mapKey = String.valueOf(temp.getUserDefinedMessage().what);
                        areaActivity. mPlantSubarrayInfos.put(mapKey, temp);
                        Log.i( "AreaViewActivity", "plantSubarrayInfo data come");
                        // Refreshed after every single subarray reply, so cells fill in as replies
                        // arrive.
                        areaActivity.mAdapter.notifyDataSetChanged();// 子阵信息查询完毕后调用通知适配器更新数据
                    } else {
                        Log.i( "AreaViewActivity",
                                "BUSINESS_PLANT_SUBARRAY_INFO failed");
                        areaActivity.setToastShow();
                    }
                }
                break;
            case 502:
                if (msg.obj instanceof PlantAreaInfo) {
                    PlantAreaInfo paInfo = (PlantAreaInfo) msg.obj;
                    if (paInfo.getRetCode() == ServerRet.OK) {
                        Log.i( "AreaViewActivity",  "PlantAreaInfo is parsing");
                        long timeStamp = paInfo.getUpdataTime();
                        // The view is looked up on each reply; the time is written only on an OK
                        // reply.
                        TextView tv = (TextView) areaActivity.findViewById(R.id.tv_subarray_view_time);
                        tv.setText(Utils.getFormatTimeYYMMDDHHmmss2(timeStamp));
                        Log.d("AreaViewActivity", "顶部的时间设置完成！ ;时间是： " + System.currentTimeMillis());
                    } else  {
                        Log.i( "AreaViewActivity", "PlantAreaInfo load_data_failed");
                        areaActivity.setToastShow();
                    }
                }
                break;
            // Unknown whats fall through here and still count the dialog down below, so one reply
            // balances one earlier count up.
            default:
                break;
        }

        // 进度条关闭1次
        areaActivity.mCustomProgressDialogManager.decrease();
    }
}
