/*
 * Collects per-inverter replies for SubArrayActivity into activity.mItemData, keyed by the arg1 of
 * each reply's user-defined message turned into a string. Inverter data, alarm counts and the
 * PlantConInverterInfo reply for one device therefore merge into one entry. The subarray reply
 * only updates the time. Any non-OK code shows a toast, and the adapter is notified after every
 * message whatever its code.
 */
package com.altania.wapp.ui.maintain.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantConInverterInfo;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

/**
 * SubArrayActivity的逆变器handler
 * 
 */
class SubArrayHandler extends Handler
{
    
    final SubArrayActivity activity;
    
    SubArrayHandler(SubArrayActivity subArrayActivity)
    {
        this.activity = subArrayActivity;
    }
    
    /**
     * SubArrayActivity's handler
     * 
     * @param msg
     *            消息
     */
    @Override
    public void handleMessage(Message msg)
    {
        // Payloads of the wrong type are skipped, but they still lead to the adapter refresh at
        // the end.
        switch (msg.what)
        {
            case 503: // 子方阵数据
                if (msg.obj instanceof PlantSubarrayInfo)
                {
                    PlantSubarrayInfo subarrayInfo = (PlantSubarrayInfo)msg.obj;
                    // 获取返回码，如果服务器返回正常
                    if (ServerRet.OK == subarrayInfo.getRetCode())
                    {
                        // Only the update time is taken from the subarray reply, converted from
                        // server time before it is formatted.
                        activity.mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils.timeServerToMobile(subarrayInfo.getUpdataTime())));
                    }
                    else
                    {
                        Log.i("SubArrayActivity", "PlantSubarrayInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            case 504: // 逆变器数据
                if (msg.obj instanceof PlantInverterInfo)
                {
                    PlantInverterInfo inverterInfo = (PlantInverterInfo)msg.obj;
                    Log.i("SubArrayActivity", "PlantInverterInfo data come");
                    if (ServerRet.OK == inverterInfo.getRetCode())
                    {
                        // The key is the request's arg1 as a decimal string, so arg1 17 gives
                        // "17". Replies with the same arg1 share one entry.
                        String deviceId = String.valueOf(inverterInfo.getUserDefinedMessage().arg1);
                        SubArrayActivity.InverterItemData data = activity.mItemData.get(deviceId);
                        if (null == data)
                        {
                            // The first reply for a device creates the entry with this object. The
                            // setter below runs for both new and existing entries, so the newest
                            // reply always wins.
                            data = activity.new InverterItemData(null, inverterInfo);
                            activity.mItemData.put(deviceId, data);
                        }
                        data.setInverterInfo(inverterInfo);
                    }
                    else
                    {
                        Log.i("SubArrayActivity", "PlantInverterInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            case 2: // 告警数信息
                if (msg.obj instanceof AlarmNumInfo)
                {
                    Log.i("SubArrayActivity", "AlarmNumInfo data come");
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                    if (ServerRet.OK == alarmNumInfo.getRetCode())
                    {
                        String deviceId = String.valueOf(alarmNumInfo.getUserDefinedMessage().arg1);
                        SubArrayActivity.InverterItemData data = activity.mItemData.get(deviceId);
                        if (null == data)
                        {
                            // An alarm reply may arrive before any inverter data, in which case
                            // the entry is created from the alarm count alone.
                            data = activity.new InverterItemData(alarmNumInfo);
                            activity.mItemData.put(deviceId, data);
                        }
                        data.setAlarmNumInfo(alarmNumInfo);
                    }
                    else
                    {
                        Log.i("SubArrayActivity", "AlarmNumInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            case 507:
                if (msg.obj instanceof PlantConInverterInfo)
                {
                    PlantConInverterInfo inverterInfo = (PlantConInverterInfo)msg.obj;
                    Log.i("SubArrayActivity", "PlantConInverInfo data come");
                    if (ServerRet.OK == inverterInfo.getRetCode())
                    {
                        String deviceId = String.valueOf(inverterInfo.getUserDefinedMessage().arg1);
                        SubArrayActivity.InverterItemData data = activity.mItemData.get(deviceId);
                        if (null == data)
                        {
                            // This uses the same two-argument constructor as code 504, then
                            // setConInverterInfo stores the reply.
                            data = activity.new InverterItemData(null, inverterInfo);
                            activity.mItemData.put(deviceId, data);
                        }
                        data.setConInverterInfo(inverterInfo);
                    }
                    else
                    {
                        Log.i("SubArrayActivity", "PlantConInverterInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every message, so the list redraws after each reply, including ignored or
        // failed ones.
        activity.mAdapter.notifyDataSetChanged();
    }
}
