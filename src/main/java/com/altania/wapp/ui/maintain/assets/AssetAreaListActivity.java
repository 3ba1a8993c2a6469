/*
 * Lists the areas of the current station, read from the asset database, and opens the subarray
 * list for a tapped area. onCreate wires the title bar, the popup behind the more button, the
 * empty view and an adapter that shares this activity's own area list, then reads the station id
 * from LocalData. Each onResume empties that list and refills it from AssetDatabase, so the rows
 * match the database every time the screen returns to the foreground. The String mStationId here
 * hides the inherited long field of the same name.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分区列表
 */
public class AssetAreaListActivity extends AssetBaseActivity implements View.OnClickListener {

    private static final String TAG = "AssetAreaListActivity";
    /** 分区列表 */
    private ListView mAssetListView;
    /** 适配器 */
    private AssetAreaAdapter mAreaAdapter;
    /** 分区列表数据 */
    private List<AssetAreaInfo> mAssetInfoList;
    /** 电站id */
    private String mStationId;
    /** 更多菜单弹窗 */
    BaseMenuPopupWindow mPopupWindow;
    private LinearLayout mListEmpty;
    private ImageView mImageEmpty;
    private TextView mTextEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_area_list);
        mContext = this;
        mPopupWindow = new BaseMenuPopupWindow(mContext);
        mBack = (ImageView) findViewById(com.altania.wapp.R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.action_tv);
        mTitle.setText(R.string.assets_name);
        mMenu = (ImageView) findViewById(R.id.iv_more);
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.show(mMenu);
            }
        });
        mAssetListView = (ListView) findViewById(R.id.lv_area);
        mListEmpty = (LinearLayout) findViewById(R.id.llyt_empty);
        // Whenever the adapter reports zero rows, the list hides itself and shows this layout
        // instead.
        mAssetListView.setEmptyView(mListEmpty);
        mImageEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);
        mTextEmpty.setText(getResources().getString(R.string.no_asset));
        // 初始化界面数据
        mAssetInfoList = new ArrayList<>();
        // The adapter shares the same list object, so clearing or filling mAssetInfoList in place
        // changes what it shows once setData triggers a redraw.
        mAreaAdapter = new AssetAreaAdapter(mContext, mAssetInfoList);
        mAssetListView.setAdapter(mAreaAdapter);

        mAssetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d(TAG, "资产管理子阵列表界面跳转，当前时间：" + System.currentTimeMillis());
                // getItemAtPosition goes through the adapter's getItem, so the cast yields the
                // AssetAreaInfo of the tapped row.
                AssetAreaInfo areaInfo = (AssetAreaInfo) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(AssetAreaListActivity.this, AssetSubarrayListActivity.class);
                // The station id goes out as the String read from LocalData, not the inherited
                // long field.
                intent.putExtra("stationId", mStationId);
                intent.putExtra("areaId", areaInfo.getAreaId());
                intent.putExtra("ASSET_NAME", areaInfo.getAreaName());
                startActivity(intent);
            }
        });

        // The id is set before onResume runs loadData, and before any row can be tapped.
        mStationId = LocalData.getInstance().getStationId();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Clearing first matters because parseAreaList returns early when the station has no
        // areas. Without this, rows from the last visit would stay on screen.
        mAssetInfoList.clear();
        mAreaAdapter.setData(mAssetInfoList);
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    private void loadData() {
        // The station record is fetched by the String id and handed straight to parsing.
        AssetStationInfo stationInfo = AssetDatabase.getInstance().getStationInfo(mStationId);
        parseAreaList(stationInfo);
    }

    private void parseAreaList(AssetStationInfo stationInfo) {
        AssetAreaInfo[] areaInfos = stationInfo.getAreaInfos();
        // With a null or zero-length array, only the empty image and text are made visible; the
        // list keeps the empty state set in onResume.
        if (null == areaInfos || areaInfos.length == 0) {
            mTextEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mTextEmpty.setVisibility(View.GONE);
        mImageEmpty.setVisibility(View.GONE);
        mAssetInfoList.clear();
        // Arrays.asList wraps the array, and addAll copies its references into the shared list.
        // With three areas the adapter then reports three rows.
        mAssetInfoList.addAll(Arrays.asList(areaInfos));
        mAreaAdapter.setData(mAssetInfoList);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here; the more button has its own listener.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
