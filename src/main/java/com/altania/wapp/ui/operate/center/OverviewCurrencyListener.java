/*
 * Stores the currency unit from the server reply in LocalData for OverviewActivity. When the
 * server reports failure, 0 is stored instead, so any earlier value is replaced either way.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.CurrencyRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class OverviewCurrencyListener extends MessageListener{

    final OverviewActivity activity;
    
    OverviewCurrencyListener(OverviewActivity activity,int timeOut){
        super(timeOut);
        this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see com.altania.wapp.ui.common.MessageListener#onMesageReceive(android.os.Message)
     */
    @Override
    public void onMesageReceive(Message msg){
        Log.i("OverviewActivity", "onMesageReceive");
        if(msg.obj instanceof CurrencyRetMsg){
            CurrencyRetMsg retMsg = (CurrencyRetMsg)msg.obj;
            if(ServerRet.OK == retMsg.getRetCode()){
                LocalData.getInstance().setCurrencyType(retMsg.getCurrencyUnit());
                Log.i("OverviewActivity", "CurrencyRetMsg success");
            }else{
                Log.i("OverviewActivity", "CurrencyRetMsg failed");
                LocalData.getInstance().setCurrencyType(0);
            }
        }
        // Runs for every message, including ones of another type, so each reply balances one count
        // on the shared progress dialog.
        activity.mCustomProgressDialogManager.decrease();
    }

}
