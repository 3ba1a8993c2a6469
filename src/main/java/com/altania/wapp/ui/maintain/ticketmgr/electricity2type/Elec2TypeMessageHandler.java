package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;

class Elec2TypeMessageHandler extends Handler {
    final Electricity2TypeActivity activity;

    Elec2TypeMessageHandler(Electricity2TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 409: {
            if (msg.obj instanceof StationInfoList) {
                // The list is stored on the activity even when its return code is not OK.
                activity.stationInfoList = (StationInfoList) msg.obj;
                if (ServerRet.OK == activity.stationInfoList.getRetCode()) {

                    StationInfoList.StationBean[] stationLists = activity.stationInfoList.getStationList();
                    // hasThis becomes true when any station id equals the activity's stationId;
                    // this handler never sets it back to false.
                    for (StationInfoList.StationBean aStationList : stationLists) {
                        // 判断是登录用户是否管理该电站
                        if (aStationList.getsId().equals(activity.stationId)) {
                            activity.hasThis = true;
                        }
                    }
                    // doRefresh runs only after the whole scan, so it sees the final hasThis.
                    activity.doRefresh();
                }
                else {
                    // 获取电站列表失败时，结束刷新
                    activity.ptrFrameLayout.refreshComplete();
                    // Also lowers the progress dialog count, since the doRefresh that would
                    // otherwise follow is skipped.
                    activity.mCustomProgressDialogManager.decrease();
                }
            }
            break;
        }
        case 601: {
            if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                Elec2TypeTicketTodoRet elec2TypeTicketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
                activity.parseElec2TypeTicketTodoRet(elec2TypeTicketTodoRet);
            }
            break;
        }
        case 602: {
            if (msg.obj instanceof Elec2TypeTicketDoneRet) {
                Elec2TypeTicketDoneRet elec2TypeTicketDoneRet = (Elec2TypeTicketDoneRet) msg.obj;
                activity.parseElec2TypeTicketDoneRet(elec2TypeTicketDoneRet);
            }
            break;
        }
        case 603:
            if (msg.obj instanceof Elec2TypeTicketProcessTypeRet) {
                // The progress dialog is dismissed before parsing, unlike 601 and 602, which don't
                // touch it here.
                activity.mCustomProgressDialogManager.dismiss();
                // 处理业务层接口返回消息
                activity.parseElec2TypeTicketProcessTypeRet((Elec2TypeTicketProcessTypeRet) msg.obj);
            }
            break;

        default:
            break;
        }
    }

}
