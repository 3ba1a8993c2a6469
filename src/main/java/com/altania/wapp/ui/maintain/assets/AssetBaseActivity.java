/*
 * Base for the asset screens. It holds the shared title-bar views and the ids of the station,
 * area, subarray, inverter and PV module a screen works on. It also holds handles to the asset
 * database, the asset manager and the local server-data singletons. onCreate fetches those
 * singletons, so a subclass must call super.onCreate before using them. The id fields are only
 * read through getters here; nothing in this class assigns them.
 */
package com.altania.wapp.ui.maintain.assets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.IAssetMgr;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.IAssetDatabase;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

public class AssetBaseActivity extends Activity {
    protected Context mContext;
    protected ImageView mBack;
    protected TextView mTitle;
    protected ImageView mMenu;
    protected Intent mIntent;
    /** 资产管理电站id */
    protected long mStationId;
    /** 资产管理分区id */
    protected long mAreaId;
    /** 资产管理子阵id */
    protected long mSubarryId;
    /** 资产管理逆变器id */
    protected long mInverterId;
    /** 资产管理组件id */
    protected long mPVId;
    protected AssetIdInfo[] mAssetIdInfos;
    protected int mAssetIds = 0;

    /** asset data manager */
    protected IAssetDatabase mAssetDatabase;
    protected IAssetMgr mAssetMgr;
    protected SvrVarietyLocalData mSvrVarietyLocalData;


    protected DialogInterface.OnClickListener negalis;
    protected DialogInterface.OnClickListener posLis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three handles are process-wide singletons, so every asset screen shares the same
        // instances.
        mAssetDatabase = AssetDatabase.getInstance();
        mAssetMgr = AssetMgrImpl.getInstance();
        mSvrVarietyLocalData = SvrVarietyLocalData.getInstance();
    }

    public long getStationId() {
        return mStationId;
    }

    public long getAreaId() {
        return mAreaId;
    }

    public long getSubarryId() {
        return mSubarryId;
    }

    public long getInverterId() {
        return mInverterId;
    }

    public long getPVId() {
        return mPVId;
    }

    @Override
    protected void onPause() {
        // cancelAllTask runs on every pause of every asset screen, even when moving between them,
        // because the manager instance is shared.
        super.onPause();
        //取消当前活动中的所有任务
        AssetMgrImpl.getInstance().cancelAllTask();
    }
}
