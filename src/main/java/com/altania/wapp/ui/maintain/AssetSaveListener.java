/*
 * Finishes an asset update on PowerMaintainOverviewActivity once saving ends. It clears
 * mUpdatetime, marks mUpdateState DONE, resets the option icon, flags the assets ready, rebuilds
 * the type grid and shows a success toast. The message is never inspected, so any message for this
 * id counts as success.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AssetSaveListener extends MessageListener {
    
    AssetSaveListener(PowerMaintainOverviewActivity instance, int msgId) {
        super(msgId);
        overviewActivity = instance;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("PowerMaintainOverviewActivity", "Asset save data finished");
        if (overviewActivity.mUpdatetime != null) {
            overviewActivity.mUpdatetime = null;
        }
        overviewActivity.mUpdateState = PowerMaintainOverviewActivity.UpdateState.DONE;
        overviewActivity.updateOptionIcon(false);
        // isAssetsReady is set before updateTypeGridData runs, so the grid rebuild already sees it
        // as true.
        overviewActivity.isAssetsReady = true;
        overviewActivity.updateTypeGridData();
        Toast.makeText(overviewActivity.mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
    }

    private final PowerMaintainOverviewActivity overviewActivity;
}
