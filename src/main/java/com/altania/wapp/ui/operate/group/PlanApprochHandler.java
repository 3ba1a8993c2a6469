/*
 * Routes PlanApprochActivity's replies by message code. A GroupPowerPandect updates the fulfilment
 * text and the pie sweep. A GroupPower feeds max, plan and product power into mPlanApprochView. A
 * PlanApprochBean appends a page of rows to planApprochList and rebinds both adapters. Failed
 * return codes change no views. After any message, even an unknown code, the progress dialog is
 * dismissed outright rather than counted down.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.PlanApprochBean;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

class PlanApprochHandler extends Handler {

    final PlanApprochActivity activity;

    PlanApprochHandler(final PlanApprochActivity planApprochActivity) {
        activity = planApprochActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2602:
                if (msg.obj instanceof GroupPowerPandect) {
                    GroupPowerPandect fulfilmentRatio = ((GroupPowerPandect)msg.obj);
                    if (fulfilmentRatio.getRetCode() == ServerRet.OK) {
                        double dValue = fulfilmentRatio.getFulfilmentRatio();
                        // The same raw value drives both the label and setSweepAngle, so the text
                        // and the pie always show one figure.
                        String doneVar = NumberFormatPresident.numberFormat(dValue, "###,##0.0", "%");
                        activity.tvFulfilmentRatio.setText(doneVar);

                        activity.mPieView.setSweepAngle(dValue);
                    }
                }

                break;
            case 2607:
                if (msg.obj instanceof GroupPower) {
                    GroupPower groupPower = (GroupPower)msg.obj;
                    if (ServerRet.OK == groupPower.getRetCode()) {
                        if (groupPower != null) {
                            activity.mPlanApprochView.setData(groupPower.getMaxPower(), groupPower.getPlanPower(), groupPower.getProductPower());
                        }
                    }
                }

                break;
            case 2621:
                if (msg.obj instanceof PlanApprochBean) {
                    PlanApprochBean planApprochBean = (PlanApprochBean)msg.obj;
                    if (ServerRet.OK == planApprochBean.getRetCode()) {
                        if (planApprochBean != null && planApprochBean.getPlanApprochList() != null) {
                            if (!Utils.isIntegerMinValue(planApprochBean.getTotalNum())) {
                                // Integer division plus one. For example, a totalNum of 25 with a
                                // pageSize of 10 gives 2 + 1 = 3. A MIN_VALUE total leaves
                                // totalPage as it was.
                                activity.totalPage = planApprochBean.getTotalNum() / activity.pageSize + 1;
                            }
                            // Rows are appended, not replaced, so earlier pages stay in the list.
                            activity.planApprochList.addAll(planApprochBean.getPlanApprochList());
                        }
                        // Both adapters get the same list even when the reply held no rows, which
                        // keeps mAdapter and mAdapterName on identical data.
                        activity.mAdapter.setData(activity.planApprochList);
                        activity.mAdapterName.setData(activity.planApprochList);
                    }
                    // Runs for any PlanApprochBean, failed or not, so the pull ends either way.
                    // Other payload types leave the frame as it is.
                    activity.ptrFrameLayout.refreshComplete();
                }
                break;
            default:
                break;
        }

        // Dismiss runs for every message code, including the default branch.
        activity.mCustomProgressDialogManager.dismiss();
    }

}
