/*
 * Fills one subarray row from an asset-list reply. On a successful reply it writes two counts into
 * the row's view holder. It also turns the planned data collectors into AssetDauInfo objects and
 * hands them, with the view holder, to the adapter's handleSubarrayEsn. An aborted request is only
 * logged, and any other result code clears the activity's isToastShow flag.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

class SubarrayReportHandler extends Handler {

    final AssetSubarrayListActivity.SubarrayAdapter adapter;
    final AssetSubarrayListActivity.SubarrayAdapter.ViewHolder countView;

    SubarrayReportHandler(AssetSubarrayListActivity.SubarrayAdapter adapter, AssetSubarrayListActivity.SubarrayAdapter.ViewHolder countView) {
        this.adapter = adapter;
        this.countView = countView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies whose payload is not an AssetList, including null, are ignored.
        if (msg.obj instanceof AssetList) {
            AssetList assetList = (AssetList) msg.obj;
            ServerRet retCode = assetList.getRetCode();
            if (ServerRet.OK == retCode) {
                AssetIdInfo[] planInverterEsn = assetList.getInverterList();
                if (planInverterEsn != null) {
                    // The planned count is the number of inverter entries in the reply. When the
                    // inverter list is null, neither count view is written.
                    int planNum = planInverterEsn.length;
                    countView.planCountView.setText(planNum + "");
                    Log.i("AssetSubarrayListActivity", "requestAssetList. PlanNum is: " + planNum);
                    // The second count starts at the planned count and drops by one for each ESN
                    // that isESNEntry accepts. With 5 planned inverters and 2 such ESNs it shows
                    // 3. With 0 planned inverters, that view is left unchanged.
                    if (planNum > 0) {
                        for (int index = 0; index < planInverterEsn.length; index++) {
                            String esn = planInverterEsn[index].getAssetESN();
                            if (adapter.activity.isESNEntry(esn)) {
                                planNum--;
                            }
                        }
                        Log.i("AssetSubarrayListActivity", "requestAssetList. InstalledNum is: " + planNum);
                        countView.installedCountView.setText(planNum + "");
                    }
                }
                AssetIdInfo[] planDauInfo = assetList.getDauList();
                // Stays null when the reply has no collector list, and handleSubarrayEsn then
                // receives null.
                AssetDauInfo[] dauInfos = null;
                if (planDauInfo != null) {
                    dauInfos = new AssetDauInfo[planDauInfo.length];
                    for (int index = 0; index < dauInfos.length; index++) {
                        AssetIdInfo assetIdInfo = planDauInfo[index];
                        // Each entry keeps the name, id and ESN of the planned collector, in the
                        // same order as the reply.
                        AssetDauInfo dauInfo = new AssetDauInfo(assetIdInfo.getAssetName(),
                                assetIdInfo.getAssetId(),
                                assetIdInfo.getAssetESN());
                        dauInfos[index] = dauInfo;
                    }
                }
                adapter.handleSubarrayEsn(countView, dauInfos);
            } else if (ServerRet.CLIENT_ABORT_REQUEST == retCode) {
                Log.i("AssetSubarrayListActivity", "assetList CLIENT_ABORT_REQUEST");
            } else {
                // Clears isToastShow; SubarrayScrollListener sets it again when the list stops
                // scrolling.
                if (adapter.activity.isToastShow) {
                    adapter.activity.isToastShow = false;
                }
            }

        }
    }

}
