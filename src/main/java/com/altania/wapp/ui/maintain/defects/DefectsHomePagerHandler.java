/*
 * Updates the defects home page from two server replies. A 409 reply brings the station list: if
 * the locally stored station id is in it, the content and timestamp bar appear, swipe refresh is
 * enabled and defect counts are requested; otherwise an empty view explains why. A 1501 reply
 * brings those counts and ends the swipe refresh.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DefectNumber;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.util.LocalData;

class DefectsHomePagerHandler extends Handler {
    final DefectsHomePagerActivity activity;

    DefectsHomePagerHandler(DefectsHomePagerActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        int index;
        switch (msg.what) {

            case 409:
                if (msg.obj instanceof StationInfoList) {
                    this.activity.stationInfoList = (StationInfoList) msg.obj;
                    // The station list counts as usable only when the result is OK and the array
                    // is non-empty; anything else shows the load-failure text with tvRequest
                    // visible.
                    if ((this.activity.stationInfoList != null) && (ServerRet.OK == this.activity.stationInfoList.getRetCode()) && ((this.activity.stationInfoList.getStationList() != null) && (this.activity.stationInfoList.getStationList().length != 0))) {
                        StationInfoList.StationBean[] stationBeanArr = this.activity.stationInfoList.getStationList();

                        index = 0;
                        int count = stationBeanArr.length;
                        while(index < count) {
                            StationInfoList.StationBean stationBean = stationBeanArr[index];
                            // Example: if the stored id matches the third bean, the scan stops
                            // there, and the return skips the empty-state code below.
                            if(stationBean.getsId().equals(LocalData.getInstance().getStationId())) {
                                // hasThis is only ever set to true here, never cleared by this
                                // handler.
                                this.activity.hasThis = true;
                                this.activity.emptyLl.setVisibility(View.GONE);
                                this.activity.rlContains.setVisibility(View.VISIBLE);
                                this.activity.bottomTimeLinearLayout.setVisibility(View.VISIBLE);
                                this.activity.mainLayout.setEnabled(true);
                                this.activity.requestDefectNum();
                                return;
                            }
                            ++index;
                        }
                        // Reached when no bean matches: the no-right message replaces the content
                        // and swipe refresh is disabled.
                        this.activity.emptyLl.setVisibility(View.VISIBLE);
                        this.activity.rlContains.setVisibility(View.GONE);
                        this.activity.bottomTimeLinearLayout.setVisibility(View.GONE);
                        this.activity.mainLayout.setEnabled(false);
                        // startAnim(false), the tip image and the HTML text together form the
                        // empty state in both failure cases.
                        this.activity.startAnim(false);
                        this.activity.ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                        this.activity.emptyTv.setText(Html.fromHtml(this.activity.getResources().getString(R.string.no_defect_right)));
                    } else {
                        this.activity.bottomTimeLinearLayout.setVisibility(View.GONE);
                        this.activity.emptyLl.setVisibility(View.VISIBLE);
                        this.activity.rlContains.setVisibility(View.GONE);
                        this.activity.tvRequest.setVisibility(View.VISIBLE);
                        this.activity.mainLayout.setEnabled(false);
                        this.activity.startAnim(false);
                        this.activity.ivTip.setImageResource(R.drawable.ic_lv_empty_tips);
                        this.activity.emptyTv.setText(Html.fromHtml(this.activity.getResources().getString(R.string.loadDataFailed)));
                    }
                }
                break;

            case 1501: {
                if ((msg.obj instanceof DefectNumber)) {
                    DefectNumber defectNumber = (DefectNumber) msg.obj;
                    this.activity.praseNum(defectNumber);
                }

                // Refreshing stops and swipe is re-enabled even when the payload is not a
                // DefectNumber, so a bad reply cannot leave the spinner running.
                this.activity.mainLayout.setRefreshing(false);
                this.activity.mainLayout.setEnabled(true);
                break;
            }

            default:
        }
    }
}
