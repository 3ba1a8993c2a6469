/*
 * Receives the result of an asset station download for the patrol object screen and either stores
 * it or ends the load with a failure toast. On success the result is saved with the activity's
 * mHandler and status is not changed here; on failure status becomes DONE and the progress dialog
 * is dismissed only if it is showing. Progress updates are ignored.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 巡检站点画面下载监听
 */
class AssetDownloadListener implements IDownLoadListener
{
    private final PatrolObjViewActivity activity;

    AssetDownloadListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(int progress)
    {
    }

    @Override
    public void onDownloadFinished(AssetStationInfo downloadResult, ServerRet ret)
    {
        Log.i("PatrolObjViewActivity", "Asset download finished");
        // This runs before ret is checked, so it also receives a failed or null result.
        AssetDatabase.getInstance().addStationInfo(downloadResult);
        if (ret == ServerRet.OK && downloadResult != null)
        {
            // 存储到数据库
            AssetDatabase.getInstance().saveStationToDB(activity.mContext, downloadResult, activity.mHandler);
        }
        else
        {
            Toast.makeText(activity.mContext, R.string.update_fail, 0).show();
            
            activity.status = PatrolObjViewActivity.LoadStatus.DONE;//完成下载
            
            Log.i("PatrolObjViewActivity", "result=" + ret.getMessage());
            if (activity.mCustomProgressDialogManager.isShowing())
            {
            	activity.mCustomProgressDialogManager.dismiss();
            }
        }
    }
}
