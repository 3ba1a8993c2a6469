/*
 * Shows patrol objects as tappable markers on an AMap map hosted inside a PatrolObjViewActivity,
 * tracks the device position with an AMapLocationClient, and hands selections, info-window content
 * and position updates back to that activity through its public fields and methods. onViewCreated
 * runs initMap, which wires the map listeners and builds the location client; when the map
 * finishes loading, onMapLoaded asks the activity to reload its data. Each marker and each
 * successful location fix is folded into the shared mBuilder, so fitBestBounds must run after the
 * markers are added. The tag stored on each marker (a MarkerInfo carrying the visi value, or the
 * Integer 1) decides how clicks and info windows behave.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapFragment extends Fragment implements AMap.InfoWindowAdapter
        , AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
         AMapLocationListener, LocationSource{

    private static final String TAG = "AMapFragment";
    public AMap mAMap;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Marker whose info window was last built, kept so a tap on empty map can hide it.
     */
    private Marker mCurMarkerOfShowInfoWindow;
    /**
     * Read once in initMap; it is also the zoom used when fitBestBounds centres on a single
     * object.
     */
    private float mMinZoomLevel;
    private Marker mNoTaskMarker;
    public Marker mLocationMarker;
    /**
     * The no-site marker is given a z-index one higher (2) so it draws above the location marker
     * (1).
     */
    private int mLocationMarkerZIndex = 1;
    private int mNoSiteMarkerZIndex = mLocationMarkerZIndex + 1;
    private int gridSize = 100;
    private int width;
    private int height;
    private boolean isMapLoaded = false;
    Map<Integer, View> clusterViewMap = new HashMap<>();
    public MarkerOptions mLocationMarkerOptions;
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private boolean isFirstLoc = true;
    private boolean noSetMarker = true;
    /**
     * Collects every point placed on the map, from addMarker and from location fixes. It is
     * created in onViewCreated and never reset, so bounds keep growing for the fragment's
     * lifetime.
     */
    public LatLngBounds.Builder mBuilder;

    PatrolObjViewActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
                             Bundle saveInstance) {

        mActivity = (PatrolObjViewActivity) getActivity();
        View rootView = inflate.inflate(R.layout.frg_group_amap, container,
                false);

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        initMap();

        mBuilder = new LatLngBounds.Builder();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.umengOnPageStart("Patrol AMap");
        // clear() removes every marker, including the location and no-site markers. The location
        // marker is rebuilt from its saved options, but only if one had already been created by a
        // fix.
        mAMap.clear();
        // 重新添加定位marker
        if (mLocationMarker != null) {
            mLocationMarker = mAMap.addMarker(mLocationMarkerOptions);
        }
        if (mLocationClient != null) {
            // Restarts updates that onPause stopped. The client may be null here if deactivate
            // already ran.
            mLocationClient.startLocation();
        }
    }

    private void initMap() {

        // The map is a child fragment, so the layout must contain R.id.view_amap or the lookup
        // yields null and getMap fails.
        SupportMapFragment supportMapFragment =
                (SupportMapFragment)                this.getChildFragmentManager()
                        .findFragmentById(R.id.view_amap);
        mAMap = supportMapFragment.getMap();
        UiSettings settings = mAMap.getUiSettings();
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        mMinZoomLevel = mAMap.getMinZoomLevel();
        // Starts fully zoomed out until markers or a fit move the camera.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(mMinZoomLevel));
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setInfoWindowAdapter(this);

        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);  //设置定位蓝点的Style
        //初始化定位
        mLocationClient = new AMapLocationClient(mActivity.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        mLocationOption.setNeedAddress(false);
        // Continuous updates every 5000 ms, not a single fix, so onLocationChanged keeps moving
        // the location marker.
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);
        mLocationClient.setLocationOption(mLocationOption);

        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes only the info window recorded by getInfoWindow.
                if (mCurMarkerOfShowInfoWindow != null && mCurMarkerOfShowInfoWindow.isInfoWindowShown()) {
                    mCurMarkerOfShowInfoWindow.hideInfoWindow();
                }
            }
        });
    }


    public void addMarker(PatrolObj detailObj, int visi) {
        // Guards against calls after the fragment is detached, when mActivity and the map may be
        // unusable.
        if (!isAdded()) {
            return;
        }
        if (detailObj != null) {
            double lat = detailObj.getLatitude();
            double lng = detailObj.getLongitude();
            // 无地图数据不在地图中显示
            if (mActivity.judgeLatlngIsNull(lat, lng)) {
                return;
            }

            final LatLng mTitleLatLng = new LatLng(lat, lng);
            // Included before the marker is drawn so that a later fitBestBounds covers this point.
            mBuilder.include(mTitleLatLng);

            final MarkerOptions mMarker = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(mTitleLatLng)
                    .draggable(false);

            View view;
            // visi 2 draws the selectable check style with no status icon; any other value uses
            // the status-icon layout.
            if (2 == visi) {
                view = View.inflate(mActivity,
                        R.layout.amap_marker_text_check, null);
            } else {
                view = View.inflate(mActivity,
                        R.layout.amap_marker_text, null);

                ImageView iconImage = (ImageView) view.findViewById(R.id.iv_marker);
                // annexStatus 1 maps to unbuilt, 3 to online, 2 and 4 to building; any other value
                // keeps whatever image the layout defines.
                switch (detailObj.getAnnexStatus()) {
                    case 1:
                        iconImage.setImageResource(R.drawable.icon_distribution_unbuild);
                        break;
                    case 3:
                        iconImage.setImageResource(R.drawable.icon_distribution_online);
                        break;
                    case 2:
                    case 4:
                        iconImage.setImageResource(R.drawable.icon_distribution_building);
                        break;
                }
            }
            TextView name = (TextView) view.findViewById(R.id.tv_marker_name);
            name.setText(detailObj.getAnnexObjName());

            // The inflated view is rendered into a bitmap here, so later changes to the view do
            // not affect the marker.
            mMarker.icon(BitmapDescriptorFactory.fromView(view));
            mMarker.title("");
            Marker marker = mAMap.addMarker(mMarker);
            // The MarkerInfo tag carries visi as the marker type that getMarkerType reads on click
            // and info-window requests.
            marker.setObject(new MarkerInfo(visi, detailObj));
        }
    }

    /**
     * 需要在设置图册完后调用改方法
     */
    public void fitBestBounds(List<PatrolObj> detailObjs) {
        if (!isAdded()) {
            return;
        }
        // An empty list leaves the camera where it is.
        if (detailObjs.size() == 0) {
            return;
        }
        if (detailObjs.size() == 1) {
            PatrolObj detailObj = detailObjs.get(0);
            double lat = detailObj.getLatitude();
            double lng = detailObj.getLongitude();
            if (mActivity.judgeLatlngIsNull(lat, lng)) {
                return;
            }
            LatLng mTitleLatLng = new LatLng(lat, lng);
            // A single object is centred at the minimum zoom level instead of fitting bounds
            // around one point.
            mAMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(mTitleLatLng, mMinZoomLevel));
        } else if (detailObjs.size() > 1 && mActivity.judgeLatlngIsNullFromList
                (detailObjs)) {
            // Bounds come from mBuilder, not from detailObjs, so they also cover earlier markers
            // and any location fixes already included. The padding is 10 pixels.
            LatLngBounds bounds = mBuilder.build();
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    10));

        }


    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 初始化InfoWindow界面
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Recorded before the type check, so even types that get no custom view become the marker
        // a map tap will try to hide.
        mCurMarkerOfShowInfoWindow = marker;
        int markerType = getMarkerType(marker);
        View view = null;
        switch (markerType) {
            case 1:
                // Type 1 (the no-site marker) gets a window only when the activity has no task id,
                // and then the activity's object panel is hidden.
                if (mActivity.mTaskId == null) {
                    view = View.inflate(mActivity, R.layout.patrol_amap_infowindow_no, null);

                    mActivity.mLayoutObj.setVisibility(View.GONE);

                }
                break;
            case 3:
                // Type 3 picks the all-objects or my-objects layout from the activity's isAllView
                // flag; the activity fills in the view's contents.
                if (mActivity.isAllView) {
                    view = View.inflate(mActivity, R.layout.patrol_amap_infowindow_all, null);
                    mActivity.initAllInfoWin(marker, view);
                } else {
                    view = View.inflate(mActivity, R.layout.patrol_amap_infowindow_my, null);
                    mActivity.initMyInfoWin(marker, view);
                }
                break;
        }

        return view;
    }


    private int getMarkerType(Marker marker) {
        Object object = marker.getObject();
        // The no-site marker is tagged with the Integer 1, so it is checked first.
        if (object instanceof Integer) {
            return (int) object;
        }
        if (object == null) {
            // Untagged markers, such as the location marker, report -1 and fall through every
            // click branch.
            return -1;
        }
        // Any other tag is assumed to be a MarkerInfo; a tag of another type would throw here.
        return ((MarkerInfo) object).getType();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int markerType = getMarkerType(marker);
        // Type 2 toggles selection: the object's annexObjId is added to or removed from the
        // activity's mCheckedObj, and the icon is redrawn to match.
        if (markerType == 2) {

            MarkerInfo markerInfo = (MarkerInfo) marker.getObject();
            PatrolObj detailObj = markerInfo.getPatrolObj();
            View markerView;
            // Already checked: it is removed and redrawn with the unchecked layout. Otherwise it
            // is stored and redrawn with the checked layout.
            if (mActivity.mCheckedObj.containsKey(detailObj.getAnnexObjId())) {
                markerView = View.inflate(mActivity, R.layout.amap_marker_text_check, null);
                mActivity.mCheckedObj.remove(detailObj.getAnnexObjId());
                mActivity.updateStationNumsShow();
            } else {
                markerView = View.inflate(mActivity, R.layout.amap_marker_text_checked, null);
                mActivity.mCheckedObj.put(detailObj.getAnnexObjId(), detailObj);
                mActivity.updateStationNumsShow();
            }
            // The confirm button turns blue while at least one object is selected and grey when
            // none is.
            if (mActivity.mCheckedObj.size() > 0) {
                mActivity.mConfirm.setBackgroundColor(Color.parseColor("#0CAAE5"));
            } else {
                mActivity.mConfirm.setBackgroundColor(Color.parseColor("#D6D6D6"));
            }
            TextView name = (TextView) markerView.findViewById(R.id.tv_marker_name);
            name.setText(detailObj.getAnnexObjName());
            marker.setAnchor(0.5f, 0.5f);
            marker.setDraggable(false);
            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
            marker.setFlat(false);

            mActivity.updateFragmentListData();
            // Returning true consumes the click, so the map shows no info window and does not move
            // the camera.
            return true;
        } else if (markerType == 1) {
            // Tapping the no-site marker hands over to the activity's station view and then
            // removes the marker.
            mActivity.isSelect = true;
            mActivity.isWindowShow = false;
            mActivity.showStation();
            mNoTaskMarker.remove();
            return true;
        }

		// Only markers of other types reach this point, so in practice this handles type 3
		// markers, which open their info window.
		int markerType1 = getMarkerType(marker);
        if (markerType1 == 1 || markerType1 ==
                3
                ) {

            // 经纬度为空时不显示
            if (mActivity.judgeLatlngIsNull(marker.getPosition().latitude, marker.getPosition().longitude)) {
                // Returning false lets the map apply its default marker click handling.
                return false;
            }
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker
                    .getPosition()));
            marker.showInfoWindow();
            return true;
        }

        return false;
    }


    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
        // The map only reports loading once it is ready, so data reloads are started from here
        // rather than from onViewCreated.
        mActivity.againLoadData();
    }

    public void setNoSiteMarkerView(View view) {
        if (!isAdded()) {
            return;
        }
        // The no-site marker is placed at the current camera centre, not at any object's position.
        LatLng latLng = mAMap.getCameraPosition().target;
        final MarkerOptions mMarker = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .draggable(false);
        mMarker.icon(BitmapDescriptorFactory.fromView(view)).zIndex(mNoSiteMarkerZIndex);
        mNoTaskMarker = mAMap.addMarker(mMarker);
        // The Integer 1 tag makes getMarkerType report type 1; the field reference lets
        // onMarkerClick remove this marker.
        mNoTaskMarker.setObject(1);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {
            // Error code 0 means a valid fix; anything else is only logged and changes no state.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType(); //获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getAccuracy();//获取精度信息
                // Only the first successful fix goes to the map's listener to show the blue dot.
                // isFirstLoc is cleared even when no listener is attached, so that fix is then
                // never forwarded.
                if (isFirstLoc) {
                    if (mListener != null) {
                        mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                        final LatLng mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        final MarkerOptions mMarker = new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(mLatLng)
                                .draggable(false);
                        View view = View.inflate(getContext(),
                                R.layout.patrol_amap_infowindow_no, null);
                        mMarker.icon(BitmapDescriptorFactory.fromView(view)).zIndex(mNoSiteMarkerZIndex);
                    }
                    isFirstLoc = false;
                }

                // Every valid fix updates the activity's position and the distances its adapter
                // shows.
                mActivity.mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mActivity.setAdapterLatLng();
                // The location marker is created once; later fixes only move it. Its options are
                // kept so onResume can re-add it after clear().
                if (mLocationMarker == null) {
                    mLocationMarkerOptions = new MarkerOptions();
                    mLocationMarkerOptions.setFlat(true);
                    mLocationMarkerOptions.anchor(0.5f, 0.5f);
                    mLocationMarkerOptions.icon(BitmapDescriptorFactory.fromResource
                            (R.drawable.ic_location_marker));
                    mLocationMarkerOptions.position(mActivity.mLatLng);
                    mLocationMarkerOptions.zIndex(mLocationMarkerZIndex);
                    mLocationMarker = mAMap.addMarker(mLocationMarkerOptions);
                } else {
                    mLocationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker));
                    mLocationMarker.setPosition(mActivity.mLatLng);
                }

                // Fixes are added to the same bounds as the object markers, so a later
                // fitBestBounds also frames the user's position.
                mBuilder.include(mActivity.mLatLng);

                mActivity.patrolAdapter.notifyDataSetChanged();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e(TAG, "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map under the LocationSource contract. A client is built here only when
        // deactivate has discarded the one from initMap, and it gets only the high-accuracy
        // setting, not the 5-second interval.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and nulls it, so a later activate builds a fresh one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.umengOnPageEnd("Patrol AMap");
        // Updates pause while the fragment is not visible; onResume restarts them.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client's resources; the field still holds it afterwards.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }


}
