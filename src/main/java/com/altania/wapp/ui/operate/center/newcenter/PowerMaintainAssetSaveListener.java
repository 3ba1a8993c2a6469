/*
 * Finishes an asset save for PowerMaintainOverViewFragment: any message on this listener, whatever
 * its payload, counts as completion, clearing the update time, setting the state to DONE, turning
 * off the option icon, marking assets ready, refreshing the type grid and showing a success toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class PowerMaintainAssetSaveListener extends MessageListener {
    private final PowerMaintainOverViewFragment fragment;

    PowerMaintainAssetSaveListener(PowerMaintainOverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("PowerMaintainOverViewFragment", "Asset save data finished");
        if (fragment.mUpdatetime != null) {
            fragment.mUpdatetime = null;
        }
        fragment.mUpdateState = PowerMaintainOverViewFragment.UpdateState.DONE;
        fragment.updateOptionIcon(false);
        // Set before updateTypeGridData, so a grid refresh that reads this flag sees the assets as
        // ready.
        fragment.isAssetsReady = true;
        fragment.updateTypeGridData();
        Toast.makeText(fragment.mContext, R.string.update_success, Toast.LENGTH_SHORT)
                .show();
        fragment.mCustomProgressDialogManager.decrease();
    }
}
