/*
 * Lets the user pick a station's position on a map and send it to the server. On start,
 * LocationTask requests one device fix. onLocationGet moves the camera there and fills the city
 * field. Each finished camera move stores the map centre in mStartPosition and, unless mIsFirst is
 * set, reverse-geocodes it through RegeocodeTask. Text typed in the search view starts a POI
 * search limited to the shown city; onPoiSearched fills the shared candidate list, and picking a
 * row moves the map. The header menu posts the station id with mStartPosition through
 * PlantInfoProviderImpl, and the reply arrives on mHandler.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdLocaltionInfo;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.AMapUtil;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.household.selectcity.SelectCityActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择设位界面
 */
public class CommitLocaltionActivity extends Activity implements View.OnClickListener, OnLocationGetListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, TextWatcher, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener,
        AdapterView.OnItemClickListener {
    // 电站ID
    private String mSId = "";
    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mCommitWhere;
    private MapView mapView;

    /**
     * Gives the device fix through onLocationGet; this activity registers itself as its listener
     * in initMap.
     */
    private LocationTask mLocationTask;
    /**
     * Turns a map point into an address and reports it through onRegecodeGet; the listener is set
     * again before every search in onCameraChangeFinish.
     */
    private RegeocodeTask mRegeocodeTask;
    private ImageView ivLocaltion;
    private TextView tvLocaltionAddress;

    private AMap aMap;
    /**
     * Starts empty in initView and holds the city and coordinates of the last device fix; it is
     * handed to SelectCityActivity.
     */
    private PositionEntity locationPositionEntity;

    // 更新设位信息url
    private String requestUrl = "";
    /**
     * Station passed in by the caller; when present, its stored coordinates get a named marker in
     * initMap.
     */
    private PlantInfo mPlantInfo;

    // 标志，为true时镜头移动结束后不解析地址
    private boolean mIsFirst = true;

    /**
     * 地图中心的点，设位的点
     **/
    private LatLng mStartPosition;
    /**
     * 设位的点
     **/
    private Marker mPositionMark;

    /**
     * 候选地址列表
     **/
    private List<PositionEntity> positionEntities;

    private ListView addresslist;
    /**
     * Shares the same list instance as positionEntities, so clearing or refilling that list shows
     * up after notifyDataSetChanged.
     */
    private AddressListAdapter adapter;
    private String keyWord = "";

    /**
     * Created on first use in showProgressDialog and then reused.
     */
    private ProgressDialog progDialog = null;
    private AutoCompleteTextView searchText;
    private ImageView ivBack;

    /**
     * Its text is the city that limits both input tips and POI searches; it is set from the device
     * fix or from the SelectCityActivity result.
     */
    private TextView editCity;

    /**
     * Visible only while the search field has focus; the focus listener set in initView toggles
     * it.
     */
    private Button cancelSearch;

    private SearchView mSearchView;

    /**
     * POI 信息查询
     */
    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Latest POI query; onPoiSearched accepts a reply only if the reply's query equals this one.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    /**
     * Read from the intent extra "sourceType"; the value pr switches the top bar colour, and the
     * value is forwarded to the city picker.
     */
    GlobalConstants.SourceType sourceType;

    /**
     * Created anew on each commit click and dismissed either when the send fails at once or when
     * mHandler gets a reply.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    // handler
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Runs on the main thread for replies posted by requestLocalation; what 2915 carries the
        // update result.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 更新设位信息
                case 2915:
                    // A payload of another type, or a return code other than OK, shows no toast,
                    // but the dialog below is still dismissed.
                    if (msg.obj instanceof HouseholdLocaltionInfo) {
                        HouseholdLocaltionInfo mLocaltionInfo = (HouseholdLocaltionInfo) msg.obj;
                        if (mLocaltionInfo.getRetCode() == ServerRet.OK) {
                            String isSuccess = mLocaltionInfo.getIsSuccess();
                            // The server flag is a string, so only the exact text "true" counts as
                            // success; on failure the screen stays open so the user can try again.
                            if ("true".equals(isSuccess)) {
                                Toast.makeText(mContext, getResources().getString(R.string.set_localtion_success), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(mContext, getResources().getString(R.string.set_localtion_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

            // Runs for every message, including the default case, so the progress dialog never
            // stays up after a reply.
            mCustomProgressDialogManager.dismiss();
            return true;
        }
    });

    /**
     * Order matters: initView looks up mapView and aMap, mapView.onCreate must get the saved state
     * before the map is used, and initMap then configures aMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_localtion);
        mContext = this;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // 请求URL
            requestUrl = mIntent.getStringExtra("reqeust_url");
            // 站ID
            mSId = mIntent.getStringExtra("station_id");
            // 站信息
            mPlantInfo = (PlantInfo) mIntent.getSerializableExtra("station_info");
            sourceType = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");
            if (sourceType == GlobalConstants.SourceType.pr) {
                findViewById(R.id.id_top).setBackgroundResource(R.color.top_bg);
            }
        }

        initView();
        mapView.onCreate(savedInstanceState);

        initMap();
    }

    /**
     * 地图逻辑处理
     */
    private void initMap() {
        // Uses the application context, so neither task holds onto this activity's context.
        mLocationTask = new LocationTask(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);
        mRegeocodeTask = new RegeocodeTask(getApplicationContext());

        // 单次定位
        mLocationTask.startSingleLocate();

        UiSettings uiSettins = aMap.getUiSettings();
        // Starting zoom is 14; onLocationGet keeps whatever zoom is current, while a list pick
        // resets it to 14.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        // 隐藏默认定位按钮
        uiSettins.setMyLocationButtonEnabled(false);
        // 隐藏缩放比例及缩放按钮
        uiSettins.setScaleControlsEnabled(false);
        uiSettins.setZoomControlsEnabled(false);
        // 加载地图回调
        aMap.setOnMapLoadedListener(this);
        // 地图移动监听
        aMap.setOnCameraChangeListener(this);

        // The station marker is drawn only when station info was passed in; clear removes earlier
        // markers first, so the marker is not duplicated.
        if (mPlantInfo != null) {
            // 移除全部Marker
            aMap.clear();
            addMarker(mPlantInfo);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 实例化地图控件
        mapView = (MapView) findViewById(R.id.localtion_amap);
        aMap = mapView.getMap();

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getResources().getString(R.string.set_station_localtion));
        mIvBack = (ImageView) findViewById(R.id.btn_back);
        mIvBack.setOnClickListener(this);

        mCommitWhere = (TextView) findViewById(R.id.head_menu);
        mCommitWhere.setOnClickListener(this);

        // 初始化视图
        tvLocaltionAddress = (TextView) findViewById(R.id.tv_localtion_address);
        ivLocaltion = (ImageView) findViewById(R.id.iv_localtion);
        ivLocaltion.setOnClickListener(this);
        // Filled field by field in onLocationGet; until a fix arrives, the city picker receives
        // this empty entity.
        locationPositionEntity = new PositionEntity();

        // Read again here because initView runs while sourceType is already set; this copy only
        // picks the cancel button's background.
        GlobalConstants.SourceType sourceTypeExtra = (GlobalConstants.SourceType) getIntent().getSerializableExtra("sourceType");

        ivBack = (ImageView) findViewById(R.id.btn_back);
        ivBack.setOnClickListener(this);

        editCity = (TextView) findViewById(R.id.city);
        editCity.setOnClickListener(this);

        addresslist = (ListView) findViewById(R.id.address_list);
        adapter = new AddressListAdapter();
        // The activity and the adapter hold the same list object; positionEntities is cleared and
        // refilled in place, never replaced.
        positionEntities = new ArrayList<PositionEntity>();
        adapter.setPositionEntityList(positionEntities);
        addresslist.setOnItemClickListener(this);
        addresslist.setAdapter(adapter);
        mSearchView = (SearchView) findViewById(R.id.city_search);

        // Styles the SearchView before its listeners are attached.
        initSearchView();

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancelSearch.setVisibility(View.VISIBLE);
                } else {
                    cancelSearch.setVisibility(View.GONE);
                }
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; searches are
                // already started on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty trimmed change starts both an input-tips request and a new POI
                // search for the shown city. Empty text hides the list and clears it, so stale
                // candidates never reappear. For example, typing "ab" starts two searches, and
                // only the reply for "ab" fills the list.
                String newStr = newText.toString().trim();
                if (!AMapUtil.IsEmptyOrNullString(newStr)) {
                    addresslist.setVisibility(View.VISIBLE);
                    InputtipsQuery inputquery = new InputtipsQuery(newStr, editCity.getText().toString());
                    Inputtips inputTips = new Inputtips(CommitLocaltionActivity.this, inputquery);
                    inputTips.setInputtipsListener(CommitLocaltionActivity.this);
                    inputTips.requestInputtipsAsyn();
                    doSearchQuery();
                } else {
                    addresslist.setVisibility(View.GONE);
                    positionEntities.clear();
                    adapter.setPositionEntityList(positionEntities);
                    adapter.notifyDataSetChanged();
                }
                // Returning true marks the change as handled by this listener.
                return true;
            }
        });

        cancelSearch = (Button) findViewById(R.id.btn_cancel);
        cancelSearch.setOnClickListener(this);
        cancelSearch.setVisibility(View.GONE);
        // Uses the green background for source pr and the default one otherwise, matching the top
        // bar colour set in onCreate.
        if (sourceTypeExtra == GlobalConstants.SourceType.pr) {
            cancelSearch.setBackgroundResource(R.drawable.btn_search_bg_green);
        } else {
            cancelSearch.setBackgroundResource(R.drawable.btn_search_bg);
        }
    }

    /**
     * The text field and magnifier icon inside SearchView have no public ids, so their ids are
     * resolved by name at runtime before being restyled. Private fields are then changed by
     * reflection. Text size 12 is in scaled pixels, the default unit of setTextSize.
     */
    private void initSearchView() {
        // 设置searchview的属性
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();

        int textViewId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText textView = (EditText) mSearchView.findViewById(textViewId);

        // 设置字颜色
        textView.setTextColor(this.getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        // 调整字体大小
        textView.setTextSize(12);

        // 更改提示文字颜色
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));

        // 更改搜索按钮图标
        int imgId = mSearchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);

        ImageView img = (ImageView) mSearchView.findViewById(imgId);

        img.setImageResource(R.drawable.search_icon);

        mSearchView.setIconifiedByDefault(false);

        // One catch covers all three reflective changes, so a missing field logs the error and
        // skips every change after it; the view still works with its default look.
        try {

            Class<?> argClass = mSearchView.getClass();

            // 修改searchview的查询按钮图标
            Field serachIconField = argClass.getDeclaredField("mSearchHintIcon");
            serachIconField.setAccessible(true);
            Object mSearchHintIcon = serachIconField.get(mSearchView);

            // The code accepts the hint field holding either a BitmapDrawable, which is replaced
            // outright, or an ImageView, whose image is changed instead.
            if (mSearchHintIcon instanceof BitmapDrawable) {
                serachIconField.set(mSearchView, (BitmapDrawable) getResources().getDrawable(R.drawable.search_icon));
            } else {
                ImageView mSearchHintImg = ((ImageView) mSearchHintIcon);
                mSearchHintImg.setImageResource(R.drawable.search_icon);
            }

            // 修改searchview的底图
            Field mSearchPlateField = argClass.getDeclaredField("mSearchPlate");
            mSearchPlateField.setAccessible(true);
            LinearLayout mSearchPlateView = (LinearLayout) mSearchPlateField.get(mSearchView);

            // TableLayout.LayoutParams is a subclass of LinearLayout.LayoutParams, so it fits this
            // variable; the -15 left margin pulls the plate 15 pixels to the left.
            LinearLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(-15, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            mSearchPlateView.setLayoutParams(params);
            mSearchPlateView.setBackground(getResources().getDrawable(R.drawable.search_bordershape));

            // 修改searchview的关闭icon
            Field closeField = argClass.getDeclaredField("mCloseButton");
            closeField.setAccessible(true);
            ImageView closeImage = (ImageView) closeField.get(mSearchView);
            closeImage.setImageResource(R.drawable.icon_clear);
        } catch (Exception e) {
            Log.e("CommitLocaltionActivity", "set searchview param", e);
        }
        // Leaving the field unfocused keeps the keyboard closed and the cancel button hidden when
        // the screen opens.
        mSearchView.setFocusable(false);

        mSearchView.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // MapView needs every lifecycle call forwarded; focus is cleared again so returning to the
        // screen does not reopen the keyboard.
        mapView.onResume();
        mSearchView.clearFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed first, then the location client, which stops further fixes.
        mapView.onDestroy();

        // 销毁定位客户端
        mLocationTask.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so MapView can save its own state into the bundle that onCreate later hands to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                // Both mIvBack and ivBack point to this same view; the keyboard is closed before
                // finishing so it does not stay on screen.
                Utils.closeSoftKeyboard(this);
                finish();

                break;
            case R.id.head_menu:
                mCustomProgressDialogManager = new CustomProgressDialogManager(this);
                Log.i("CommitLocaltionActivity", "上报位置信息");
                Map<String, String> param = new HashMap<>();
                param.put("stationId", mSId);
                // If no fix and no finished camera move have set the centre yet, the current
                // camera target is sent instead.
                if (mStartPosition == null) {
                    mStartPosition = aMap.getCameraPosition().target;
                }
                param.put("longitude", String.valueOf(mStartPosition.longitude));
                param.put("latitude", String.valueOf(mStartPosition.latitude));

                // The request runs in the background and answers through mHandler. A false return
                // means it was not sent, so the dialog is closed and the failure toast is shown
                // here instead.
                boolean isSuccess = PlantInfoProviderImpl.getInstance().requestLocalation(mHandler, requestUrl, param);
                if (!isSuccess) {
                    mCustomProgressDialogManager.dismiss();
                    Toast.makeText(mContext, getResources().getString(R.string.set_localtion_failed), Toast.LENGTH_SHORT).show();
                    Log.i("CommitLocaltionActivity", "上报位置信息 error");
                }
                break;
            case R.id.iv_localtion:
                // Requests a new fix; the result goes through onLocationGet again and moves the
                // camera.
                mLocationTask.startSingleLocate();
                break;
            case R.id.city:
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("locationPositionEntity", locationPositionEntity);
                // The picker always receives a source type, falling back to ts when none was
                // passed in.
                intent.putExtra("sourceType", sourceType == null ? GlobalConstants.SourceType.ts : sourceType);
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_cancel:
                // Clearing the query fires onQueryTextChange with empty text, which hides and
                // empties the candidate list; the case then falls through to default harmlessly.
                mSearchView.setQuery("", false);
                mSearchView.clearFocus();
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 paired with the picker's result code 200 is taken; any other
        // result, such as a plain back press, leaves the city unchanged.
        if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                String cityName = data.getStringExtra("cityname");
                editCity.setText(cityName);
            }
        }
    }

    /**
     * 定位实现回调通知
     */
    @Override
    public void onLocationGet(PositionEntity plattitue) {
        // The assignment inside the call also stores the fix as mStartPosition, and the zoom stays
        // as it is.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(mStartPosition = new LatLng(plattitue.latitue, plattitue.longitude), aMap.getCameraPosition().zoom);
        if ("".equals(plattitue.address)) {
            tvLocaltionAddress.setText(getResources().getString(R.string.weizi_localtion));
        } else {
            tvLocaltionAddress.setText(plattitue.address);
        }
        // When the animation ends, onCameraChangeFinish runs and, once mIsFirst is cleared,
        // reverse-geocodes the new centre.
        aMap.animateCamera(update);
        locationPositionEntity.city = plattitue.city;
        locationPositionEntity.latitue = plattitue.latitue;
        locationPositionEntity.longitude = plattitue.longitude;

        // replace removes every "市" character; for example, "北京市" becomes "北京", which is then the
        // city used by searches.
        String cityName = locationPositionEntity.city.replace("市", "");
        editCity.setText(cityName);
    }

    @Override
    public void onRegecodeGet(PositionEntity positionEntity) {
        // 地址为空则给默认文字
        if ("".equals(positionEntity.address)) {
            tvLocaltionAddress.setText(getResources().getString(R.string.weizi_localtion));
        } else {
            tvLocaltionAddress.setText(positionEntity.address);
        }
        // Copies the current centre into the reported entity, so its coordinates match the point
        // that was sent for lookup.
        positionEntity.latitue = mStartPosition.latitude;
        positionEntity.longitude = mStartPosition.longitude;
    }

    /**
     * Moves still in progress are ignored; only the finished position is used.
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The centre is stored on every finish. When mIsFirst is set, one reverse-geocode is
        // skipped and the flag is cleared. For example, after a list pick, the move's finish
        // leaves the picked address shown; the next pan geocodes again.
        mStartPosition = position.target;
        if (mIsFirst) {
            if (mPositionMark != null) {
                mPositionMark.setToTop();
            }
            mIsFirst = false;
        } else {
            // 解析地址逻辑处理
            mRegeocodeTask.setOnLocationGetListener(this);
            mRegeocodeTask.search(mStartPosition.latitude, mStartPosition.longitude);
        }
    }

    /**
     * The pin is anchored at its centre, and setPositionByPixels keeps it at the middle of the map
     * view while the map pans. For example, a 1080 by 1500 view puts it at pixel (540, 750), using
     * integer division.
     */
    @Override
    public void onMapLoaded() {
        // 地图加载完成后在地图中心放置定位图标
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        if (mStartPosition != null) {
            markerOptions.position(mStartPosition);
        }
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.mark_pinpoint)));
        mPositionMark = aMap.addMarker(markerOptions);
        mPositionMark.setPositionByPixels(mapView.getWidth() / 2, mapView.getHeight() / 2);
    }

    /**
     * 添加电站位置信息Marker
     */
    private void addMarker(PlantInfo plantInfo) {
        if (plantInfo != null) {
            double latitude = plantInfo.getLatitude();
            double longitude = plantInfo.getLongitude();
            // 判断是否为空
            if (judgeLatlngIsNull(latitude, longitude)) {
                return;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions markerOptions = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .draggable(false);
            View markView = View.inflate(this, R.layout.amap_marker_text, null);
            ImageView ivMarker = (ImageView) markView.findViewById(R.id.iv_marker);
            ivMarker.setBackgroundResource(R.drawable.icon_household_station);
            TextView tvMarkerName = (TextView) markView.findViewById(R.id.tv_marker_name);
            String stationName = plantInfo.getStationName();
            tvMarkerName.setText(stationName);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markView);
            markerOptions.icon(bitmapDescriptor);
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(plantInfo);
        }
    }

    /**
     * 判断经度、纬度是否为空
     */
    private boolean judgeLatlngIsNull(double latitude, double longitude) {
        // Either coordinate alone being reported missing is enough to skip the marker.
        return Utils.isDoubleMinValue(latitude) || Utils.isDoubleMinValue(longitude);
    }

    /**
     * Caches a row's two text views, so recycled rows avoid repeated findViewById calls.
     */
    class ViewHolder {
        TextView textViewAddressName;
        TextView textViewAddressDetail;
    }

    class AddressListAdapter extends BaseAdapter {
        private List<PositionEntity> positionEntityList = null;

        public void setPositionEntityList(List<PositionEntity> list) {
            positionEntityList = list;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows.
            return positionEntityList == null ? 0 : positionEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return positionEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(CommitLocaltionActivity.this).inflate(R.layout.address_list_item, null);
                viewHolder.textViewAddressName = (TextView) convertView.findViewById(R.id.address_name);
                viewHolder.textViewAddressDetail = (TextView) convertView.findViewById(R.id.address_detail);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (positionEntityList != null) {
                // The first line shows the POI title kept in address, and the second shows the
                // combined region text that onPoiSearched builds into city.
                viewHolder.textViewAddressName.setText(positionEntityList.get(position).address);
                viewHolder.textViewAddressDetail.setText(positionEntityList.get(position).city);
            }

            return convertView;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Applies the same steps as the SearchView's onQueryTextChange: a non-empty trimmed text
     * starts tips and a POI search, and empty text clears the list.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            addresslist.setVisibility(View.VISIBLE);
            InputtipsQuery inputquery = new InputtipsQuery(newText, editCity.getText().toString());
            Inputtips inputTips = new Inputtips(CommitLocaltionActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
            doSearchQuery();
        } else {
            addresslist.setVisibility(View.GONE);
            positionEntities.clear();
            adapter.setPositionEntityList(positionEntities);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * An empty keyword closes the dialog at once and only shows a toast. Otherwise doSearchQuery
     * runs, which reads the keyword again from the SearchView.
     */
    public void searchButton() {
        showProgressDialog();
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
            dissmissProgressDialog();
            Toast.makeText(this, "请输入搜索关键字 ", Toast.LENGTH_SHORT).show();
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 显示进度框。
     */
    private void showProgressDialog() {
        // The dialog is reused. Its message is built from keyWord at the moment it is shown, so
        // keyWord must be set before this call to appear in the text.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度框。
     */
    private void dissmissProgressDialog() {
        // Safe to call when no dialog exists or it is already hidden.
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }

    /**
     * poi搜索的完成
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        // The dialog is closed on every reply, even one that is then ignored.
        dissmissProgressDialog();
        // A reply for an older query is ignored and leaves the list as it is.
        if (poiResult != null && poiResult.getQuery() != null && !poiResult.getQuery().equals(query)) {
            return;
        }
        // The list is emptied before the remaining checks, so an error or an empty result leaves
        // no candidates shown.
        positionEntities.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Every keystroke starts a new search, so only the reply whose query equals the
                // latest one fills the list. An older reply returns above without touching the
                // list.
                if (poiResult.getQuery().equals(query)) {
                    this.poiResult = poiResult;
                    List<PoiItem> poiItems = poiResult.getPois();
                    // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    // Each returned POI becomes one candidate. An empty page falls back to
                    // suggested cities, then to a "not found" toast.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem poiItem : poiItems) {
                            PositionEntity pe = new PositionEntity();
                            pe.address = poiItem.getTitle();
                            LatLonPoint latPoint = poiItem.getLatLonPoint();
                            pe.latitue = latPoint.getLatitude();
                            pe.longitude = latPoint.getLongitude();
                            // The detail text joins province, city, district, direction, business
                            // area and parking type with no separator, in that order.
                            pe.city = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getDirection() + poiItem.getBusinessArea() + poiItem.getParkingType();
                            positionEntities.add(pe);
                        }
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        Toast.makeText(this, "未搜索到输入的相关地址 ", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "未搜索到输入的相关地址 ", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any non-success code shows the network toast, and the list stays empty because it
            // was cleared above.
            Toast.makeText(this, "网络异常 ", Toast.LENGTH_SHORT).show();
        }
        // Runs on every non-ignored reply, so the list view always reflects the clear or the
        // refill.
        adapter.setPositionEntityList(positionEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        keyWord = AMapUtil.checkSearchView(mSearchView);

        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", editCity.getText().toString());

        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Builds one text line per suggested city with its name, area code and ad code.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success, the tip names are collected; any other code is only logged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipList.size(); i++) {
                listString.add(tipList.get(i).getName());
                tipList.get(i).getDistrict();
            }
        } else {
            Log.i("CommitLocationActivity", "rcode return incorrected");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click arriving while the list is empty.
        if (positionEntities != null && positionEntities.size() > 0) {

            PositionEntity pe = positionEntities.get(position);
            if ("".equals(pe.address)) {
                tvLocaltionAddress.setText(getResources().getString(R.string.weizi_localtion));
            } else {
                // A picked place shows its region text followed by its title; an empty title shows
                // the default text instead.
                tvLocaltionAddress.setText(pe.city + pe.address);
            }

            // setQuery fires onQueryTextChange, which makes the list visible and starts a new
            // search, so the list is hidden only after this call.
            mSearchView.setQuery(pe.address, false);
            addresslist.setVisibility(View.GONE);
            Utils.closeSoftKeyboard(this);
            LatLng latLng = new LatLng(pe.latitue, pe.longitude);
            mStartPosition = latLng;

            // Setting mIsFirst makes the coming camera finish skip reverse-geocoding, so the
            // picked address is not replaced.
            mIsFirst = true;

            // Moves at once, with no animation, to the picked point at zoom 14.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed after the activity has started finishing, so it does not linger
        // over the previous screen.
        super.onBackPressed();
        Utils.closeSoftKeyboard(this);
    }
}
