/*
 * Collects per-station replies for MiantainStationList and refreshes the list once per batch.
 * Message 501 carries a PlantInfo for a station's power figure, and message 2 carries an
 * AlarmNumInfo for its alarm counts. Each reply is matched to a station by how many replies of its
 * kind have already arrived, tracked in powerCount and warningCount. Message 510 carries the
 * station list itself and lowers the progress-dialog count. When either counter reaches allCount,
 * updateStationInfo runs with the screen's type.
 */
package com.altania.wapp.ui.maintain;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.util.NumberFormatPresident;

class StationListHandler extends Handler {
    final MiantainStationList stationList;

    StationListHandler(MiantainStationList stationInfoList) {
        stationList = stationInfoList;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 电站功率接口
            case 501:
                if (msg.obj instanceof PlantInfo) {
                    PlantInfo stationInfo = (PlantInfo) msg.obj;
                    // Rejected when the counter has run past the known stations or the server code
                    // is not OK; a toast is shown and the item keeps its previous values.
                    if (null == stationInfo
                            || stationList.powerCount >= stationList.mStationInfos
                                    .size()
                            || stationInfo.getRetCode() != ServerRet.OK) {
                        Toast.makeText(stationList.mContext,
                                R.string.loadDataFailed, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        MiantainStationList.ItemEntity item = stationList
                                .getItemEbtity(stationList.powerCount);
                        // Values kept when capacity is unknown: the text "N/A" and the number
                        // -1.0.
                        String curPower = "N/A";
                        double curPower_d = -1.0;

                        // A capacity of 0 or Double.MIN_VALUE is treated as missing, which also
                        // avoids dividing by zero.
                        if (item.capacity != 0.0
                                && item.capacity != Double.MIN_VALUE) {
                            // 单位转换
                            curPower_d = stationInfo.getCurrentPower()
                                    / 1000.0 / item.capacity;

                            // Example: a current power of 5000 with capacity 2.0 gives 5000 /
                            // 1000.0 / 2.0 = 2.5, formatted with the pattern "###,##0.00" and unit
                            // "MW".
                            curPower = NumberFormatPresident.numberFormat(
                                    curPower_d, "###,##0.00", "MW");
                        }

                        item.perPower = curPower;
                        item.perPower_d = curPower_d;
                    }

                }
                // Counted for every 501 message, whether it succeeds or fails, so a failed reply
                // still moves on to the next station and the batch can finish.
                stationList.powerCount++;
                // Equality means the refresh fires once, when the last reply of the batch arrives;
                // past allCount it no longer fires.
                if (stationList.powerCount == stationList.allCount) {

                    // 全部请求完成
                    stationList.updateStationInfo(stationList.type);

                }
                break;

            case 510:
                if (msg.obj instanceof PlantList) {
                    PlantList list = (PlantList) msg.obj;
                    stationList.handleStationBean(list);

                }
                // Decreased whatever the payload, so a failed list reply still lowers the
                // progress-dialog count.
                stationList.mCustomProgressDialogManager.decrease();
                break;
            case 2:
                if (msg.obj instanceof AlarmNumInfo) {
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg.obj;
                    if (null != alarmNumInfo
                            && stationList.warningCount < stationList.mStationInfos
                                    .size()
                            && alarmNumInfo.getRetCode() == ServerRet.OK) {
                        MiantainStationList.ItemEntity item = stationList
                                .getItemEbtity(stationList.warningCount);

                        // 处理未清除告警 （重要 ，次要， 提示）
                        int major = alarmNumInfo.getImportantWarningNum();

                        int minor = alarmNumInfo.getCommonWarningNum();

                        int hits = alarmNumInfo.getTipsWarningNum();

                        // Integer.MIN_VALUE marks a count the reply lacks; it is shown as "0" and
                        // left out of the total.
                        item.redNum = (major == Integer.MIN_VALUE) ? "0"
                                : String.valueOf(major);
                        item.greenNum = (minor == Integer.MIN_VALUE) ? "0"
                                : String.valueOf(minor);
                        item.blueNum = (hits == Integer.MIN_VALUE) ? "0"
                                : String.valueOf(hits);

                        // Example: major 3, minor Integer.MIN_VALUE and hits 2 give the texts "3",
                        // "0" and "2" and a total of 5.
                        int num = 0;

                        if (major != Integer.MIN_VALUE) {
                            num += major;
                        }

                        if (minor != Integer.MIN_VALUE) {
                            num += minor;
                        }
                        if (hits != Integer.MIN_VALUE) {
                            num += hits;
                        }

                        // The total follows a fixed label and a space.
                        item.warningNum = "\u8bbe\u5907\u544a\u8b66\u603b\u6570 " + num;
                    }

                } else {
                    // The toast appears only for a payload that is not an AlarmNumInfo; a non-OK
                    // code or an index past the list leaves the item unchanged without a toast.
                    Toast.makeText(stationList.mContext,
                            R.string.loadDataFailed, Toast.LENGTH_SHORT).show();
                }

                // Advanced for every message 2, like powerCount, so the batch still finishes when
                // replies fail.
                stationList.warningCount++;
                if (stationList.warningCount == stationList.allCount) {

                    // 全部请求完成
                    stationList.updateStationInfo(stationList.type);

                }

                break;
            default:
                break;
        }
    }

}
