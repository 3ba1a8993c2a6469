/*
 * Common base for the asset screens. It keeps the ids of the current station, area, subarray,
 * inverter and PV, plus references to the shared asset manager, asset database and server data.
 * Those references are fetched in onCreate, so a subclass must call super.onCreate before using
 * them. On every pause it cancels the asset manager's tasks.
 */
package com.altania.wapp.ui.maintain2_0.assets;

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
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.IAssetDatabase;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

public class AssetBaseActivity extends Activity {
    protected long mStationId;

    protected long mAreaId;

    protected long mSubarryId;

    protected long mInverterId;

    protected long mPVId;

    /**
     * Holds the id list from the latest list reply. Subclasses walk it one request at a time,
     * using mAssetIds as the index of the current entry.
     */
    protected AssetIdInfo[] mAssetIdInfos;

    protected IAssetMgr mAssetMgr;

    protected int mAssetIds = 0;

    protected ImageView mBack;

    protected Context mContext;

    protected DialogInterface.OnClickListener posLis;

    protected DialogInterface.OnClickListener negalis;

    protected TextView mTitle;

    protected ImageView mMenu;

    protected Intent mIntent;

    protected IAssetDatabase mAssetDatabase;

    protected SvrVarietyLocalData mSvrVarietyLocalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three references are null until this point, so a subclass should not use them before
        // super.onCreate returns.
        mAssetDatabase = AssetDatabase2_0.getInstance();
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
        super.onPause();
        // Runs whenever any asset screen pauses. A screen that was waiting on replies has to
        // request again, as AssetAreaListActivity does in onResume.
        AssetMgrImpl.getInstance().cancelAllTask();
    }
}
