/*
 * Shows station locations as clustered markers on an AMap map, plus one marker for the group
 * centre. Station data arrives through setData or is pulled from the fragment tagged groupHomeTag
 * each time this page becomes visible. Drawing happens only after setUpMapIfNeeded has obtained
 * the map and created the bounds builder, and until then the stored list waits and is drawn at
 * setup. Each redraw clears the map, rebuilds the marker list, recomputes the largest install
 * value among type 1 stations for the overlay, and re-adds the centre marker. The map view's
 * lifecycle calls are forwarded from the fragment's own.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;
import com.altania.wapp.ui.common.clusteramap.ClusterClickListener;
import com.altania.wapp.ui.common.clusteramap.ClusterOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  集团首页高德地图：展示电站聚合标记和集团中心标记。
 **/
public class AMapFragment extends Fragment implements AMap.OnMapLoadedListener, AMap.OnMapClickListener, ClusterClickListener{
    private static final String TAG = "AMapFragment";

    /**
     * The map view needs create, resume, pause, save and destroy forwarded to it, which the
     * overrides below do.
     */
    private TextureMapView mapView;
    public AMap mAMap;
    private ClusterOverlay mClusterOverlay;
    /**
     * 电站列表
     */
    private List<StationInfo> mStationInfoList = new ArrayList<StationInfo>();

    private boolean mapFirstState;

    /**
     * This is created once per map setup and never reset, so bounds from earlier redraws stay
     * included.
     */
    private LatLngBounds.Builder mBuilder;

    private GroupCenterInfo mCenterInfo;

    private boolean mIsNotStationLatlng = true;

    private boolean isStation = true;

    /**
     * The same list instance is handed to the cluster overlay, then cleared and refilled on each
     * redraw.
     */
    private List<DomainClusterMarkerInfo> markerInfoList = new CopyOnWriteArrayList<DomainClusterMarkerInfo>();

    private List<DomainClusterMarkerInfo> markerInfoListInView = new ArrayList<DomainClusterMarkerInfo>();

    private int width;
    private int height;

    /**
     * This grid size is in dp and is converted to pixels when the overlay is created.
     */
    private int gridSize = 50;
    private boolean isMapLoaded = false;
    private Map<Integer, View> clusterViewMap = new HashMap<Integer,View>();
    /**
     * Holds the largest install value among type 1 stations in the last redraw, and is 0 when
     * there are none.
     */
    private double installMax = 0;

    OperateOverViewFragmentJYT operateOverViewFragmentJYT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_jyt_amap, container, false);
        mapView = (TextureMapView) view.findViewById(R.id.view_amap);
        // The map view must receive onCreate with the saved state before its map is used.
        mapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs again from onResume, and the null check on mAMap makes setup happen only once per view.
        setUpMapIfNeeded();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        // The overview fragment is found by tag and may be null, which getData and the station
        // jump depend on.
        operateOverViewFragmentJYT = (OperateOverViewFragmentJYT) getActivity().getSupportFragmentManager().findFragmentByTag("groupHomeTag");

    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        mapView.onResume();
    }

    /**
     * Only the reference is stored. If the map is not ready yet, setUpMapIfNeeded draws this list
     * later.
     */
    public void setData(List<StationInfo> stationInfoList) {
        this.mStationInfoList = stationInfoList;
        mapFirstState = true;
        if(mAMap != null) {
            addMarkersToMap(this.mStationInfoList);
        }
    }

    /**
     * If the map is not ready, the marker is skipped, but the info is kept, so the next station
     * redraw adds it.
     */
    public void setCenterInfoData(GroupCenterInfo groupCenterInfo){
        this.mCenterInfo = groupCenterInfo;
        addCenterInfoToMAp(mCenterInfo);
    }

    private void getData() {

        if (null == operateOverViewFragmentJYT) {
            return;
        }
        List<StationInfo> stationInfoList = operateOverViewFragmentJYT.getData();
        if (null != stationInfoList) {
            setData(stationInfoList);
        }

        GroupCenterInfo centerInfo = mCenterInfo;
        // When there is no station list, only the stored centre marker is drawn. When there is
        // one, the setData redraw re-adds the centre itself.
        if (null == stationInfoList && null != centerInfo) {
            setCenterInfoData(centerInfo);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is reloaded every time the page becomes visible, not just the first time.
        if (isVisibleToUser) {
            getData();
        }
    }

    private void addMarkersToMap(List<StationInfo> stationInfos) {
        try {
            // Clearing removes every marker, the centre one included, which is why it is added
            // back at the end.
            mAMap.clear();
            markerInfoList.clear();
            installMax = 0;
            for (StationInfo s : stationInfos) {
                // 数据做保护，防止空数据异常
                if (s != null) {
                    double latitude = s.getStationLatitude();
                    double longitude = s.getStationLongitude();
                    // Entries with null or invalid coordinates, as Utils judges them, get no
                    // marker.
                    if (Utils.judgeLatlngIsNull(latitude, longitude) || Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                        continue;
                    }
                    // Values exactly on a pole or on ±180 longitude are moved 0.000001 inward. For
                    // example, latitude 90 becomes 89.999999 and longitude −180 becomes
                    // −179.999999.
                    if (latitude == 90) {
                        latitude = latitude - 0.000001;
                    } else if (latitude == -90) {
                        latitude += 0.000001;
                    }
                    if (longitude == 180) {
                        longitude = longitude - 0.000001;
                    } else if (longitude == -180) {
                        longitude += 0.000001;
                    }
                    LatLng ll = new LatLng(latitude, longitude);
                    // mBuilder is created in setUpMapIfNeeded before the first redraw runs.
                    mBuilder.include(ll);
                    MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).position(ll).draggable(false);
                    DomainClusterMarkerInfo info = new DomainClusterMarkerInfo(options, s);
                    markerInfoList.add(info);

                    // For example, type 1 stations with 50 and 120 and a type 2 station with 300
                    // give installMax 120.
                    if(s.getType() == 1 && s.getInstall() > installMax){
                        installMax = s.getInstall();
                    }
                }

            }
            // The overlay is built once per view around the shared list. Later redraws reuse it
            // and only pass the new installMax.
            if (null == mClusterOverlay) {
                mClusterOverlay = new ClusterOverlay(mAMap, markerInfoList, Utils.dp2Px(getContext(), gridSize), getContext());
                mClusterOverlay.setOnClusterClickListener(this);
            }
            mClusterOverlay.setInstallMax(installMax, true);
            addCenterInfoToMAp(mCenterInfo);

        } catch (Exception e) {
            // Any exception ends the redraw at that point and is only logged, so earlier markers
            // stay and later ones are missing.
            Log.e(TAG, "addMarkersToMap:", e);
        }
    }

    private void addCenterInfoToMAp(GroupCenterInfo centerInfo){
        if (mAMap == null) {
            return;
        }

        if (centerInfo == null) {
            return;
        }

        // The centre marker is drawn only for a successful result code with non-null coordinates.
        if (ServerRet.OK == centerInfo.getRetCode()) {
            String name = centerInfo.getGroupCenterName();
            double latitude = centerInfo.getGroupLatitude();
            double longitude = centerInfo.getGroupLongitude();
            if (Utils.judgeLatlngIsNull(latitude, longitude))   {
                return;
            }
            LatLng ll = new LatLng(latitude, longitude);
            MarkerOptions options2 = new MarkerOptions().anchor(0.5f, 0.5f).position(ll).draggable(false);

            View contentView2 = View.inflate(getContext(), R.layout.amap_marker_texthome, null);
            ImageView image2 = (ImageView) contentView2.findViewById(R.id.iv_marker2);
            TextView textView2 = (TextView) contentView2.findViewById(R.id.tv_marker_name2);
            image2.setBackgroundResource(R.drawable.ic_group_amap_head);
            textView2.setText(name);
            // The icon is rendered from an inflated view that combines the group image and the
            // name. zIndex 5 places it above markers with a lower zIndex.
            options2.icon(BitmapDescriptorFactory.fromView(contentView2));
            options2.zIndex(5);
            mAMap.addMarker(options2);
        } else {
            Log.i(TAG, "addCenterInfoToMAp failed");
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    /**
     * 设置一些mAMap的属性
     */
    private void setUpMapIfNeeded() {
        // This is called from both onViewCreated and onResume, and the null check limits the setup
        // to once until onDestroyView clears mAMap.
        if (mAMap == null) {
            /** 地图属性 */
            SupportMapFragment fragment  = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_amap);
            mAMap = mapView.getMap();
            mAMap.setOnMapClickListener(this);
            UiSettings settings = mAMap.getUiSettings();
            settings.setScaleControlsEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            // Starting at the minimum zoom level shows the widest view of the map.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getMinZoomLevel()));

            /** 电站marker */
            mBuilder = new LatLngBounds.Builder();
            addMarkersToMap(mStationInfoList);

        }
    }


    /**
     * 站点信息跳转
     */
    private void onclickStationJump(StationInfo stationInfo) {
        // This relies on the overview fragment found by tag in onViewCreated.
        operateOverViewFragmentJYT.onclickStationJump(stationInfo);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The overlay and mAMap are cleared so that a new view runs the full setup again and
        // builds a fresh overlay.
        mClusterOverlay.onDestroy();
        mClusterOverlay = null;
        mapView.onDestroy();
        mAMap = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view adds its own state to the same bundle it later receives in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onClusterClick(Marker marker, List<DomainClusterMarkerInfo> clusterItems) {
        // A marker with the cluster title is first centred, and then zoomed in one level once the
        // centring animation finishes. A cancelled move does nothing.
        if ("聚合点".equals(marker.getTitle())) {
            // 先移到聚合点中心，再放大一级
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                }

                @Override
                public void onCancel() {

                }
            });
        } else if(null != clusterItems && clusterItems.size() >= 1) {
            onclickStationJump((StationInfo) clusterItems.get(0).getStationInfo());
        }
    }
}
