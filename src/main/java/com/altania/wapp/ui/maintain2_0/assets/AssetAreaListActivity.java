/*
 * Lists a station's areas together with how many subarrays each one plans. Each onResume clears
 * the list, shows a progress dialog and requests the area list. Replies arrive through mHandler. A
 * reply with area id 0 goes to parseAreaList, which builds one entry per area and requests the
 * subarrays of the first area. Each subarray reply goes to parseSubarrayList, which stores a count
 * and requests the next area, so only one request is in flight at a time and mAssetIds tracks the
 * current area. Tapping a row opens the subarray list for that area.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetIdInfo;
import com.altania.wapp.business.asset.AssetList;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetAreaListActivity extends AssetBaseActivity implements View.OnClickListener {
    private static final String TAG = "AssetAreaListActivity";

    private ListView mAssetListView;

    private TextView mTextEmpty;

    private ImageView mImageEmpty;

    private List<AssetAreaInfo> mAssetInfoList;

    private AssetAreaAdapter mAreaAdapter;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    private LinearLayout mListEmpty;

    private BaseMenuPopupWindow mPopupWindow;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can update views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages with any other what value, or whose obj is not an AssetList, are ignored.
            if (msg.what == 51) {
                if (msg.obj instanceof AssetList) {
                    AssetList assetList = (AssetList) msg.obj;
                    // An area id of 0 marks the response to the area list request
                    if (0 == assetList.getAreaId()) {
                        parseAreaList(assetList);
                    } else {
                        parseSubarrayList(assetList);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_asset_area_list);
        mContext = this;

        mPopupWindow = new BaseMenuPopupWindow(mContext);

        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title_center);
        mTitle.setText(R.string.assets_name);

        mMenu = (ImageView) findViewById(R.id.iv_menu);
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mPopupWindow.show(mMenu);
            }
        });

        mAssetListView = (ListView) findViewById(R.id.lv_area);

        mListEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        // The ListView shows this layout in place of the list whenever the adapter reports zero
        // items.
        mAssetListView.setEmptyView(mListEmpty);
        mImageEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);
        mTextEmpty.setText(getResources().getString(R.string.no_asset));

        mAssetInfoList = new ArrayList<AssetAreaInfo>();
        // The adapter starts on its own empty list; onResume swaps in mAssetInfoList through
        // setData.
        mAreaAdapter = new AssetAreaAdapter(mContext, new ArrayList<AssetAreaInfo>());
        mAssetListView.setAdapter(mAreaAdapter);
        // The station id is fixed here and passed on with every row tap.
        mStationId = 1L;

        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        mAssetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "资产管理子阵列表界面跳转，当前时间：" + System
                        .currentTimeMillis());
                // The item comes from the adapter's list, which is mAssetInfoList once setData has
                // run.
                AssetAreaInfo asset = (AssetAreaInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(AssetAreaListActivity.this, AssetSubarrayListActivity.class);
                intent.putExtra("stationId", mStationId);
                intent.putExtra("areaId", asset.getAreaId());
                intent.putExtra("ASSET_NAME", asset.getAreaName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Every resume reloads from scratch, and clearing first empties the list on screen while
        // the request runs. AssetBaseActivity.onPause cancels the manager's tasks, so a chain cut
        // off by leaving the screen starts over here.
        mAssetInfoList.clear();
        mAreaAdapter.setData(mAssetInfoList);
        mCustomProgressDialogManager.show();
        // A null id leaves areaId out of the filter, which asks for the area list instead of one
        // area's subarrays.
        loadData(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    private void loadData(String assetId) {
        Map<String, String> filter = new HashMap<String, String>();
        if (null != assetId) {
            filter.put("areaId", assetId);
        }
        Log.d(TAG, "loadData. requestAssetList assetId is: " + assetId);
        // Replies are posted to mHandler. When the request is not accepted no reply will come, so
        // the dialog is closed here.
        boolean isOk = mAssetMgr.requestAssetList(mHandler, mSvrVarietyLocalData.getIP(AuthRightType.APP_FIXED_MAN),
                filter, null);
        if (!isOk) {
            if (null != mCustomProgressDialogManager) {
                mCustomProgressDialogManager.dismiss();
            }
        }
    }

    private void parseAreaList(AssetList assetList) {
        if (ServerRet.OK == assetList.getRetCode()) {
            // Stored in the base-class field so that parseSubarrayList can look up the next area
            // id by index.
            mAssetIdInfos = assetList.getAreaList();
            if (null != mAssetIdInfos && 0 != mAssetIdInfos.length) {
                Log.d(TAG, "parseAreaList. mAssetIdInfos.length=" + mAssetIdInfos.length);
                mTextEmpty.setVisibility(View.GONE);
                mImageEmpty.setVisibility(View.GONE);

                // Clearing first keeps a repeated area reply from adding the same areas twice.
                mAssetInfoList.clear();
                for (int i = 0; i < mAssetIdInfos.length; i++) {
                    AssetIdInfo assetIdInfo = mAssetIdInfos[i];
                    // Both counts start at 0; parseSubarrayList fills in the planned count as each
                    // area's reply arrives.
                    AssetAreaInfo assetAreaInfo = new AssetAreaInfo(assetList.getUpdataTime(),
                            assetIdInfo.getAssetName(), assetIdInfo.getAssetId()
                            , 0, 0);
                    mAssetInfoList.add(assetAreaInfo);
                }

                // Subarray counts are requested one area at a time, starting with the first
                mAssetIds = 0;
                if (0 < mAssetIdInfos.length) {
                    loadData(String.valueOf(mAssetIdInfos[mAssetIds].getAssetId()));
                }
            } else {
                // With no areas the adapter keeps the empty list set in onResume, so the empty
                // view shows with its text and image made visible.
                if (null != mCustomProgressDialogManager) {
                    mCustomProgressDialogManager.dismiss();
                }

                mTextEmpty.setVisibility(View.VISIBLE);
                mImageEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mCustomProgressDialogManager) {
                mCustomProgressDialogManager.dismiss();
            }
            Log.d(TAG, "parseAreaList. Server return error.");
        }
    }

    private void parseSubarrayList(AssetList assetList) {
        if (ServerRet.OK == assetList.getRetCode()) {
            AssetIdInfo[] subarrayIdInfos = assetList.getSubarrayList();

            // A null list or an error code ends the chain: the dialog closes and the areas loaded
            // so far are shown.
            if (null == subarrayIdInfos) {
                if (null != mCustomProgressDialogManager) {
                    mCustomProgressDialogManager.dismiss();
                }
                Log.d(TAG, "parseSubarrayList. subarrayIdInfos is null.");
                mAreaAdapter.setData(mAssetInfoList);
                return;
            }
            // Entries were added in the same order as mAssetIdInfos, so one index serves both
            // arrays. For example, with 3 areas, reply 1 fills entry 0 and requests area 1, reply
            // 2 fills entry 1 and requests area 2, and reply 3 fills entry 2 and moves the index
            // to 3, which ends the chain.
            AssetAreaInfo assetAreaInfo = mAssetInfoList.get(mAssetIds);
            assetAreaInfo.setPlanSubarryNum(subarrayIdInfos.length);
            mAssetIds++;
            Log.d(TAG, "parseSubarrayList: mAssetIds=" + mAssetIds + ", subarrayIdInfos.length=" + subarrayIdInfos
                    .length);
            if (mAssetIds < mAssetIdInfos.length) {
                loadData(String.valueOf(mAssetIdInfos[mAssetIds].getAssetId()));
            } else {
                if (null != mCustomProgressDialogManager) {
                    mCustomProgressDialogManager.dismiss();
                }
                // The index goes back to 0 for the next load, and the adapter receives the list
                // only once every count is in.
                mAssetIds = 0;
                mAreaAdapter.setData(mAssetInfoList);
            }
        } else {
            // On an error code the chain stops, and areas not yet reached keep a planned count of
            // 0.
            if (null != mCustomProgressDialogManager) {
                mCustomProgressDialogManager.dismiss();
            }
            Log.d(TAG, "parseSubarrayList. Server return error.");
            mAreaAdapter.setData(mAssetInfoList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing when its activity is destroyed leaks its window, so it is closed
        // first.
        if (null != mCustomProgressDialogManager && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
