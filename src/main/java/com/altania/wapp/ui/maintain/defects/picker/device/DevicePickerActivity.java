/*
 * Lets the user pick one device of a station by drilling down a location tree and browsing a paged
 * device list for the chosen location. onResume requests the location tree, and its reply (message
 * 1508 on mHandler) fills the location list with the top-level regions. The same reply starts a
 * device query with no location filter. Each device page arrives as message 1509 and is appended
 * by handlePage. Tapping a location narrows both lists by one level, the back arrow climbs one
 * level, and tapping a device returns its id and name as the activity result.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.DeviceList;
import com.altania.wapp.business.defect.DeviceTree;
import com.altania.wapp.business.defect.bean.DeviceBean;
import com.altania.wapp.business.defect.bean.DeviceTreeBean;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备选择界面<br>
 * 
 */
public class DevicePickerActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "DevicePickerActivity";

    private String devTypeName;

    private ListView locationList;

    private ListView deviceList;

    private ImageView backButton;

    private TextView deviceLocationName;

    private ArrayPickerAdapter locationAdapter;

    private DeviceListAdapter deviceListAdapter;

    private String stationId;

    private List<DeviceTreeBean> regionList;

    private List<DeviceTreeBean> subList;

    private List<DeviceTreeBean> inverterList;

    private String areaId;

    private String subId;

    private String locid;

    /**
     * Depth of the current location: 1 for the station, then 2 to 4 as reported by
     * DeviceTreeBean.getLevel. onClick uses it to decide where the back arrow leads.
     */
    private int level = 1;

    /**
     * 1-based page of the device query, reset to 1 whenever the location changes and raised by
     * load-more.
     */
    private int pageNum = 1;

    /**
     * The index is the level minus one. Slot 0 holds the station name and slots 1 to 3 the names
     * picked at levels 2 to 4, so going back can restore the earlier title.
     */
    private String[] locationName = new String[4];// 各层级位置名称

    private Map<String, String> map = new HashMap<>();

    /**
     * Backing list of the location adapter, rebuilt in place so the adapter keeps the same list
     * object.
     */
    private List<DeviceTreeBean> showList = new ArrayList<>();

    /**
     * Accumulates device pages for the current location. It must be cleared whenever pageNum is
     * reset to 1, or devices of the previous location stay in the list.
     */
    private List<DeviceBean> showDevices = new ArrayList<>();

    private PtrClassicFrameLayout ptrFrameLayout;

    private PtrClassicDefaultHeader mPtrClassicHeader;

    private PtrClassicDefaultFooter mPtrClassicFooter;

    /**
     * Selection mark of the last tapped location row, hidden again when going back from level 4.
     */
    private ImageView selectImg;

    private ImageView backImage;

    private String mUrl;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to the location tree request. It shows the regions, keeps the lower levels
                // for later filtering and restarts paging at level 1, so every tree reply resets
                // the picker to the station.
                case 1508:
                    if (msg.obj instanceof DeviceTree) {
                        DeviceTree deviceTreeResult = (DeviceTree) msg.obj;
                        showList.clear();
                        regionList = deviceTreeResult.getRegionList();
                        showList.addAll(regionList);
                        locationAdapter.setData(showList);
                        locationAdapter.notifyDataSetChanged();

                        locationName[0] = deviceTreeResult.getStationName();
                        deviceLocationName.setText(locationName[0]);

                        subList = deviceTreeResult.getSubArrayList();
                        inverterList = deviceTreeResult.getInverterList();
                        showDevices.clear();
                        pageNum = 1;
                        level = 1;
                        locid = null;
                        // A null locId leaves out the location filter, so the first device list
                        // covers the whole station.
                        requestDeviceList(null);
                    }
                    break;
                case 1509:
                    // Undoes the hiding done when a location is tapped, once a page for the new
                    // location has arrived.
                    deviceList.setVisibility(View.VISIBLE);
                    if (msg.obj instanceof DeviceList) {
                        DeviceList listResult = (DeviceList) msg.obj;
                        handlePage(listResult);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the tapped row's check mark, then hands the device id and name back through setResult
     * before finishing.
     */
    private AdapterView.OnItemClickListener deviceListItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {

            DeviceListAdapter.ViewHolder viewHolder = (DeviceListAdapter.ViewHolder) view.getTag();
            viewHolder.seletctedImg.setVisibility(View.VISIBLE);
            DeviceBean db = (DeviceBean) adapterView.getAdapter().getItem(pos);
            Intent intent = new Intent();
            intent.putExtra("deviceId", db.getDid());
            intent.putExtra("deviceName", db.getDname());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    RelativeLayout llEmpty;

    // 位置更新
    private AdapterView.OnItemClickListener locationListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
            // Hidden until the reply for the new location arrives as message 1509.
            deviceList.setVisibility(View.GONE);
            ArrayPickerAdapter.ViewHolder viewHolder = (ArrayPickerAdapter.ViewHolder) view.getTag();
            locationList.setAdapter(locationAdapter);
            selectImg = viewHolder.seletctedImg;
            selectImg.setVisibility(View.VISIBLE);
            DeviceTreeBean nextItem = (DeviceTreeBean) locationList.getItemAtPosition(pos);
            level = nextItem.getLevel();
            locid = nextItem.getId();
            // Cleared before the query so the reply for the new location is not appended to the
            // previous location's devices.
            showDevices.clear();
            /**
             * 将页码重置
             */
            pageNum = 1;
            // Reattaching the adapter resets the ListView's scroll position to the top for the new
            // location.
            deviceList.setAdapter(deviceListAdapter);
            /**
             * 重新查询
             */
            requestDeviceList(locid);

            // Levels 2 and 3 record the tapped id so the back arrow can rebuild that level. They
            // replace the location list with the item's children only when hasNext reports some;
            // otherwise the siblings stay on screen. Level 4 only updates the title.
            switch (level) {
                case 2:
                    areaId = nextItem.getId();
                    locationName[1] = nextItem.getName();
                    deviceLocationName.setText(locationName[1]);

                    if (nextItem.hasNext()) {
                        setShowList(subList, locid);
                    }

                    break;
                case 3:
                    subId = nextItem.getId();
                    locationName[2] = nextItem.getName();
                    deviceLocationName.setText(locationName[2]);

                    if (nextItem.hasNext()) {
                        setShowList(inverterList, locid);
                    }

                    break;
                case 4:
                    locationName[3] = nextItem.getName();
                    deviceLocationName.setText(locationName[3]);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_array_picker);

        locationList = (ListView) findViewById(R.id.lv_device_location);
        locationAdapter = new ArrayPickerAdapter(this);
        locationList.setAdapter(locationAdapter);
        locationList.setOnItemClickListener(locationListListener);

        ((TextView) findViewById(R.id.titleText)).setText(R.string.select_a_device);

        backButton = (ImageView) findViewById(R.id.back_to_last_location);
        backButton.setOnClickListener(this);
        deviceLocationName = (TextView) findViewById(R.id.tv_device_location);

        deviceList = (ListView) findViewById(R.id.lv_device_list);
        llEmpty = findViewById(R.id.ll_empty);
        deviceListAdapter = new DeviceListAdapter(this);
        deviceList.setAdapter(deviceListAdapter);
        deviceList.setOnItemClickListener(deviceListItemListener);
        // The ListView shows this view whenever the adapter has no rows; handlePage also toggles
        // it directly.
        deviceList.setEmptyView(findViewById(R.id.ll_empty));

        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // Only pulling up for more is enabled; onRefreshBegin does nothing, so pull-down refresh
        // does not load data.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout ptrFrameLayout, View content, View footer) {
                // Both checks test deviceList rather than the content view passed in, so the
                // gesture depends on the device list's own scroll position.
                return PtrDefaultHandler2.checkContentCanBePulledUp(ptrFrameLayout, deviceList, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, deviceList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Raised before the request; requestDeviceList lowers it again if the request
                // cannot be sent.
                pageNum += 1;
                requestDeviceList(locid);
            }
        });

        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setOnClickListener(this);
        // Base URL for both requests, computed here so it is ready before onResume sends the first
        // request.
        mUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        // Runs on every resume, so returning to this screen re-reads the extras and reloads the
        // tree, which resets the picker to the station level through message 1508.
        Intent intent = getIntent();
        stationId = intent.getStringExtra("stationId");
        devTypeName = intent.getStringExtra("devType");
        map.put("sId", stationId);
        // A false return means the request was not sent and nothing will arrive on mHandler; this
        // case is only logged.
        if (!DefectMgrImpl.getInstance().requestDefectInfo(DefectReqType.DEVICE_LOCATION, mHandler, mUrl, map)) {
            Log.i(TAG, "requestDefectInfo request failed!");
        }
    }

    /**
     * Requests one page of 20 devices ("rp") of the station, filtered by device type name and,
     * when locId is non-empty, by location. The reply comes back to mHandler as message 1509.
     */
    private void requestDeviceList(String locId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sId", stationId);
        paramMap.put("page", String.valueOf(pageNum));
        paramMap.put("rp", "20");
        paramMap.put("condition", "devTypeName");
        if (!TextUtils.isEmpty(locId)) {
            paramMap.put("locId", locId);
        }

        Map<String, String> bodyMap = new HashMap<>();

        // A missing devType extra is sent as an empty string rather than left out of the body.
        String value = devTypeName == null ? "" : devTypeName;

        bodyMap.put("devTypeName", value);
        if (!DefectMgrImpl.getInstance().postDefectInfoWithJson(DefectReqType.DEVICE_LIST, mHandler, mUrl, paramMap,
                bodyMap, "query")) {
            // If the request is not sent, no reply will end the load-more animation, so it is
            // ended here. pageNum is rolled back so the next pull asks for the same page again:
            // page 3 after a pull becomes 2, while page 1 stays 1.
            ptrFrameLayout.refreshComplete();
            if (pageNum > 1) {
                pageNum -= 1;
            }
        }

    }

    /**
     * Rebuilds showList in place with the entries of list whose parent id equals locId, in their
     * given order. For example, with locId A and parents A, B, A, the first and third entries
     * remain.
     */
    private void setShowList(List<DeviceTreeBean> list, String locId) {
        showList.clear();
        int size = list.size();
        DeviceTreeBean bean;
        for (int i = 0; i < size; i++) {
            bean = list.get(i);
            if (bean.getPId().equals(locId)) {
                showList.add(bean);
            }
        }
        locationAdapter.setData(showList);
        locationAdapter.notifyDataSetChanged();
    }

    private void showLocationName() {
        StringBuilder sb = new StringBuilder();
        if (sb.length() > 0) {
            sb.delete(0, sb.length() - 1);
        }

        for (String name : locationName) {
            if (!TextUtils.isEmpty(name)) {
                sb.append(name).append("/");
            }
        }

        deviceLocationName.setText(sb.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img: {
                finish();
                break;
            }
            // Climbs one level. Each case restores the location list and title of the level above,
            // resets paging and queries devices for the parent location, using null at level 1 to
            // cover the whole station.
            case R.id.back_to_last_location:
                switch (level) {
                    case 2:
                        // Going back from level 2 restores the regions, which need no filtering.
                        locationAdapter.setData(regionList);
                        deviceLocationName.setText(locationName[0]);
                        locationAdapter.notifyDataSetChanged();
                        level = 1;// 重置位置
                        locid = null;
                        showDevices.clear();
                        pageNum = 1;
                        deviceList.setAdapter(deviceListAdapter);
                        requestDeviceList(null);
                        break;
                    case 3:
                        // Going back from level 3 rebuilds the siblings under the remembered
                        // region areaId.
                        setShowList(subList, areaId);
                        deviceLocationName.setText(locationName[1]);
                        locid = areaId;
                        showDevices.clear();
                        pageNum = 1;
                        deviceList.setAdapter(deviceListAdapter);
                        requestDeviceList(locid);
                        locationAdapter.notifyDataSetChanged();
                        level = 2;
                        break;
                    case 4:
                        // At level 4 the location list was never replaced, so only the tapped
                        // row's mark is cleared and the devices of its parent subId are loaded.
                        selectImg.setVisibility(View.INVISIBLE);
                        locid = subId;
                        showDevices.clear();
                        pageNum = 1;
                        deviceList.setAdapter(deviceListAdapter);
                        requestDeviceList(locid);
                        deviceLocationName.setText(locationName[2]);
                        level = 3;
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    private void handlePage(DeviceList listResult) {
        // Ends any running load-more animation first, since each reply finishes one pull.
        ptrFrameLayout.refreshComplete();
        // Load-more stays on only while pages remain. With 3 pages, pages 1 and 2 keep LOAD_MORE
        // and page 3 switches to NONE; a page count of 0 or less also gives NONE.
        if (pageNum >= listResult.getPageCount() || pageNum < 1) {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        } else {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        }
        // Appends, so showDevices holds every page received for the current location.
        showDevices.addAll(listResult.getDeviceList());
        deviceListAdapter.setData(showDevices);
        deviceListAdapter.notifyDataSetChanged();
        // Set here as well as through setEmptyView, so a location with no devices shows the empty
        // layout.
        if (showDevices.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
    }

}
