/*
 * Handles reply messages for the single station detail screen on the looper thread it was created
 * on, switching on msg.what and checking the type of msg.obj before writing into
 * NewSingleStationActivity's fields, views and inverter list ls. Replies about one inverter name
 * it by arg1 of their user-defined message. Matching NewStationInverterInfo entries are updated in
 * place, and then ls is pushed to the adapter. Every message, whatever its code, ends by lowering
 * the activity's progress dialog counter.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.asset.assetall.AssetAllList;
import com.altania.wapp.business.asset.assetall.AssetInverterInfo;
import com.altania.wapp.business.asset.assetall.StationAllInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.NewStationInverterInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantInverterPVInfo;
import com.altania.wapp.business.plant.PlantPowerRadIntCurveInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单电站详情页的消息handler
 */
class NewSingleStationHandler extends Handler
{
    /**
     * Activity that every case reads and writes; the handler keeps a strong reference to it for as
     * long as the handler lives.
     */
    final NewSingleStationActivity activity;

    NewSingleStationHandler(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // A PlantInfo reaches setData only when its return code is OK; other objects and
            // failed codes are dropped without feedback.
            case 501:
                if (msg.obj instanceof PlantInfo)
                {
                    PlantInfo plantInfo = (PlantInfo) msg.obj;
                    if (ServerRet.OK == plantInfo.getRetCode())
                    {
                        activity.setData(plantInfo);
                    }
                }
                break;
            case 2:
                if (msg.obj instanceof AlarmNumInfo)
                {
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg.obj;
                    if (alarmNumInfo.getRetCode() == ServerRet.OK)
                    {
                        // isInverterAlarmRe picks the target. When it is false, the station-wide
                        // totals go to the three text views. When it is true, the counts are
                        // stored on the matching inverter in ls.
                        if (!activity.isInverterAlarmRe)
                        {
                            // Integer.MIN_VALUE marks a missing count and is shown as 0, so a
                            // reply of MIN_VALUE, 4, 1 displays 0, 4 and 1.
                            activity.importerAlarmNum.setText(String.valueOf(alarmNumInfo.getImportantWarningNum() == Integer.MIN_VALUE
                                    ? 0
                                    : alarmNumInfo.getImportantWarningNum()));
                            activity.normalAlarmNum.setText(String.valueOf(alarmNumInfo.getCommonWarningNum() == Integer.MIN_VALUE
                                    ? 0
                                    : alarmNumInfo.getCommonWarningNum()));
                            activity.noticeAlarmNum.setText(String.valueOf(alarmNumInfo.getTipsWarningNum() == Integer.MIN_VALUE
                                    ? 0
                                    : alarmNumInfo.getTipsWarningNum()));
                        }
                        else
                        {
                            try
                            {
                                for (int i = 0; i < activity.ls.size(); i++)
                                {
                                    // Every entry of ls whose inverter id equals arg1 is updated;
                                    // if no id matches, ls is left as it was.
                                    if (activity.ls.get(i).getInverterId() == alarmNumInfo.getUserDefinedMessage().arg1)
                                    {
                                        NewStationInverterInfo inverterInfo = activity.ls.get(i);
                                        inverterInfo.setImporterAlarmNum(alarmNumInfo.getImportantWarningNum() == Integer.MIN_VALUE
                                                ? 0
                                                : alarmNumInfo.getImportantWarningNum());
                                        inverterInfo.setNormalAlarmNum(alarmNumInfo.getCommonWarningNum() == Integer.MIN_VALUE
                                                ? 0
                                                : alarmNumInfo.getCommonWarningNum());
                                        inverterInfo.setNoticeAlarmNum(alarmNumInfo.getTipsWarningNum() == Integer.MIN_VALUE
                                                ? 0
                                                : alarmNumInfo.getTipsWarningNum());
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // Any exception thrown while matching is caught and logged under
                                // this tag, so one bad reply does not stop later messages from
                                // being handled.
                                Log.e("NewSingleStationActivity", "IndexOutOfBoundsException", e);
                            }
                        }
                    }
                }
                // In inverter mode the adapter is refreshed even when the reply was not OK or was
                // not an AlarmNumInfo, so ls is redrawn unchanged.
                if (activity.isInverterAlarmRe)
                {
                    activity.adapter.setData(activity.ls);
                }
                break;
            case 504:
                if (msg.obj instanceof PlantInverterInfo)
                {
                    PlantInverterInfo inverterInfo = (PlantInverterInfo) msg.obj;
                    if (inverterInfo != null)
                    {
                        if (inverterInfo.getRetCode() == ServerRet.OK)
                        {
                            try
                            {
                                for (int i = 0; i < activity.ls.size(); i++)
                                {
                                    // Copies total power to cumulative power, grid-connected power
                                    // to daily power and active power to output. Each matched item
                                    // is also stamped with the activity's station id mSId.
                                    if (activity.ls.get(i).getInverterId() == inverterInfo.getUserDefinedMessage().arg1)
                                    {
                                        NewStationInverterInfo item = activity.ls.get(i);
                                        item.setCumulativePower(inverterInfo.getTotalPower());
                                        item.setDailyPower(inverterInfo.getGridConnectedPower());
                                        item.setOutPower(inverterInfo.getActivePower());
                                        item.setsId(activity.mSId);
                                    }
                                }
                                // The refresh is inside the try, so an exception while matching
                                // skips the redraw.
                                activity.adapter.setData(activity.ls);
                            }
                            catch (Exception e)
                            {
                                Log.e("NewSingleStationActivity", "IndexOutOfBoundsException", e);
                            }
                        }
                    }
                }
                break;
            case 509:
                if (msg.obj instanceof PlantInverterPVInfo)
                {
                    PlantInverterPVInfo newStationInverterPVInfo = (PlantInverterPVInfo) msg.obj;
                    if (newStationInverterPVInfo != null)
                    {
                        if (newStationInverterPVInfo.getRetCode() == ServerRet.OK)
                        {
                            try
                            {
                                for (int i = 0; i < activity.ls.size(); i++)
                                {
                                    if (activity.ls.get(i).getInverterId() == newStationInverterPVInfo.getUserDefinedMessage().arg1)
                                    {
                                        NewStationInverterInfo item = activity.ls.get(i);
                                        // A new PV list is built for each matched inverter and
                                        // replaces any list set earlier.
                                        List<NewStationInverterInfo.ItemEntity> t = new ArrayList<NewStationInverterInfo.ItemEntity>();
                                        double[] pvxxModuleCapacity = newStationInverterPVInfo.getPvxxModuleCapacity();
                                        double total = 0;
                                        // The total skips Double.MIN_VALUE, and every non-zero
                                        // slot becomes a PV entry. For [3.0, 0, Double.MIN_VALUE,
                                        // 2.5] the total is 5.5 and the entries are PV1, PV3 and
                                        // PV4, because Double.MIN_VALUE is not zero.
                                        for (int j = 0; j < pvxxModuleCapacity.length; j++)
                                        {
                                            if (pvxxModuleCapacity[j] != Double.MIN_VALUE)
                                            {
                                                total += pvxxModuleCapacity[j];
                                            }
                                            if (pvxxModuleCapacity[j] != 0)
                                            {
                                                // ItemEntity is an inner class, so a throwaway
                                                // NewStationInverterInfo is created only to serve as
                                                // its enclosing instance.
                                                NewStationInverterInfo.ItemEntity itemEntity = new NewStationInverterInfo().new ItemEntity();
                                                itemEntity.pvName = "PV" + String.valueOf(j + 1);
                                                itemEntity.index = j + 1;
                                                t.add(itemEntity);
                                            }
                                        }
                                        item.setPvTotalCapacity(total);
                                        item.setPvList(t);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("NewSingleStationActivity", "IndexOutOfBoundsException", e);
                            }
                        }
                    }
                }
                // Runs for every 509 message whatever its content, so ls is always redrawn.
                activity.adapter.setData(activity.ls);
                break;
            case 524:
                if (msg.obj instanceof PlantPowerRadIntCurveInfo)
                {
                    // The curve reply is stored on the activity even when its code is not OK; only
                    // resolveInverterOut is limited to OK replies.
                    activity.outKwRadiantInfo = (PlantPowerRadIntCurveInfo) msg.obj;
                    if (activity.outKwRadiantInfo.getRetCode() == ServerRet.OK)
                    {
                        activity.resolveInverterOut(activity.outKwRadiantInfo);
                    }
                }
                break;
            case 2902:
                if (msg.obj instanceof HouseholdStationInfoList)
                {
                    HouseholdStationInfoList stationList = (HouseholdStationInfoList) msg.obj;
                    if (stationList.getRetCode() == ServerRet.OK)
                    {
                        for (HouseholdStationInfo info : stationList.getStationList())
                        {
                            if (info == null)
                            {
                                continue;
                            }
                            // Only the station whose id equals mSId is used. Null entries are
                            // skipped, and the break stops the loop at the first match.
                            if (activity.mSId.equals(info.getsId()))
                            {
                                long onLineTime = info.getOnlineTime();
                                if (!Utils.isLongMinValue(onLineTime))
                                {
                                    // Online time is in seconds and is multiplied by 1000 for the
                                    // formatter, so 1500000000 becomes 1500000000000. Values that
                                    // Utils.isLongMinValue flags leave the text unchanged.
                                    activity.tv_time.setText(Utils.getFormatTimeYYMMDD(onLineTime * 1000l));
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case 59:
                // Ends the pull-to-refresh state for any 59 message, before the payload is checked
                // and whether or not it is valid.
                if (null != activity.mCustomScrollView)
                {
                    activity.ptrFrameLayout.refreshComplete();
                }
                if (msg.obj instanceof AssetAllList)
                {
                    AssetAllList assetAllList = (AssetAllList) msg.obj;
                    if (assetAllList.getRetCode() == ServerRet.OK)
                    {
                        StationAllInfo stationAllInfo = assetAllList.getStationAllInfo();
                        // A missing StationAllInfo skips handleAssetData and leaves the inverter
                        // data as it was.
                        if (stationAllInfo != null)
                        {
                            AssetInverterInfo[] inverterList = stationAllInfo.getInverterList();
                            activity.handleAssetData(inverterList);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every message, including unknown codes, so each request answered through this
        // handler must have raised the counter exactly once for the dialog to close.
        activity.mCustomProgressDialogManager.decrease();
    }
}
