/*
 * Routes MonitorActivity's replies by what: 501 plant info sets the time, while 502 area info and
 * 2 alarm counts go to their handlers, each only when the object has the expected type. After
 * every message the progress dialog is counted down once. When it is no longer showing, the
 * collected data is applied with setData, so setData runs after the last pending reply.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.plant.PlantAreaInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.platform.logmgr.Log;

/**
 * MonitorActivity的自定义Handler，用于处理底层返回的结果
 *
 */
class MonitorHandler extends Handler {

    final MonitorActivity monitorActivity;

    MonitorHandler(MonitorActivity paramMonitorActivity) {
        monitorActivity = paramMonitorActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 501:
                if (msg.obj instanceof PlantInfo) {
                    Log.i("MonitorActivity", "PlantInfo data come!");
                    monitorActivity.setPlantInfoTime((PlantInfo) msg.obj);
                }
                break;
            case 502:
                if (msg.obj instanceof PlantAreaInfo) {
                    Log.i("MonitorActivity", "PlantAreaInfo data come");
                    monitorActivity.handlePlantAreaInfo((PlantAreaInfo) msg.obj);
                }
                break;
            case 2:
                if (msg.obj instanceof AlarmNumInfo) {
                    Log.i("MonitorActivity", "AlarmNumInfo data come");
                    monitorActivity.handleAlarmInfo((AlarmNumInfo) msg.obj);
                }
                break;
            default:
                break;

        }

        // 进度条关闭1次
        monitorActivity.mCustomProgressDialogManager.decrease();

        // Every message counts down, including unhandled ones, so the dialog closes after as many
        // replies as the requests that counted it up.
        if (!monitorActivity.mCustomProgressDialogManager.isShowing()) {
            // 数据全部查询完成，设置数据
            monitorActivity.setData();
        }
    }
}
