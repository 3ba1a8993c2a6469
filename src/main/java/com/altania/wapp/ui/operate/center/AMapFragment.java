/*
 * Places station locations on an AMap map hosted by a child SupportMapFragment and routes marker
 * clicks back to the host NewOverViewActivity. Station lists arrive through setData and are kept
 * in mStationInfoList, so a list supplied before the map exists is replayed by setUpMapIfNeeded
 * once the map is obtained in onViewCreated or onResume. addMarkersToMap turns each usable station
 * into a DomainClusterMarkerInfo, feeds them to a single ClusterOverlay and then moves the camera.
 * onClusterClick either zooms into a cluster or opens the first station of the clicked item.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.ClusterMarkerInfo;
import com.altania.wapp.ui.common.cluster.DefaultMarkerCluster;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;
import com.altania.wapp.ui.common.clusteramap.ClusterClickListener;
import com.altania.wapp.ui.common.clusteramap.ClusterOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapFragment extends Fragment implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
    ClusterClickListener {
    private static final String TAG = "AMapFragment";

    public AMap mAMap;

    /**
     * Set to true by every setData call and read only by addMarkersToMap, so each new list also
     * repositions the camera.
     */
    private boolean mapFirstState;

    private List<StationInfoList.StationBean> mStationInfoList;

    private LatLngBounds.Builder mBuilder;

    private boolean mIsNotStationLatlng = true;

    private boolean isStation = true;

    /**
     * Markers built from the current station list. This list object is cleared and refilled in
     * place on every rebuild, and it is the same object handed to the ClusterOverlay when that
     * overlay is first created.
     */
    private List<DomainClusterMarkerInfo> markerInfoList = new ArrayList<DomainClusterMarkerInfo>();

    /**
     * Subset of markerInfoList whose projected screen point falls inside the width by height
     * rectangle; resetMarks rebuilds it.
     */
    private List<ClusterMarkerInfo> markerInfoListInView = new ArrayList<ClusterMarkerInfo>();

    private Context mContext;

    /**
     * Display size in pixels, read in onViewCreated; resetMarks uses it as the visible screen
     * rectangle.
     */
    private int width;

    private int height;

    /**
     * Cluster grid size in dp. The ClusterOverlay receives it converted with Utils.dip2px, while
     * resetMarks passes the raw value to DefaultMarkerCluster.
     */
    private int gridSize = 50;

    private ClusterOverlay mClusterOverlay;

    private boolean isMapLoaded = false;

    /**
     * Shared by every DefaultMarkerCluster that resetMarks creates.
     */
    private Map<Integer, View> clusterViewMap = new HashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_group_amap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is looked up through the child fragment manager, so this has to run after the
        // layout holding R.id.view_amap has been inflated.
        setUpMapIfNeeded();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.umengOnPageStart("生产首页高德地图");
        // Retries the lazy setup; it does nothing once mAMap is set.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.umengOnPageEnd("生产首页高德地图");
    }

    /**
     * Stores the list even when the map is not ready yet. Markers are built only when both the map
     * and the list are non-null; otherwise setUpMapIfNeeded replays the stored list later.
     */
    public void setData(List<StationInfoList.StationBean> list) {
        this.mStationInfoList = list;
        mapFirstState = true;
        if (mAMap != null && list != null) {
            addMarkersToMap(list);
        }
    }

    /**
     * Pulls the list from the host activity through a cast to NewOverViewActivity, which throws
     * ClassCastException under any other activity. A null list leaves the current markers
     * untouched.
     */
    private void getData() {
        List<StationInfoList.StationBean> list = ((NewOverViewActivity) getActivity()).getData();
        if (list != null) {
            setData(list);
        }
    }

    private void addMarkersToMap(List<StationInfoList.StationBean> list) {
        try {
            // Clears every overlay on the map and the previous marker infos, so a new list fully
            // replaces the old one.
            mAMap.clear();
            markerInfoList.clear();
            // A fresh builder makes the bounds cover only the stations of this call.
            mBuilder = new LatLngBounds.Builder();
            for (StationInfoList.StationBean bean : list) {
                // Null entries and coordinates rejected by the Utils checks are skipped, so they
                // add neither a marker nor a point to the bounds.
                if (bean == null) {
                    continue;
                }
                double latitude = bean.getLatitude();
                double longitude = bean.getLongitude();
                // 判断是否合法的经纬度
                if (Utils.judgeLatlngIsNull(latitude, longitude)
                    || Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                    continue;
                }
                // 针对纬度90和180处理，处理后的latitude和lontitude不再是原来指定的位置
                if (latitude == 90) {
                    latitude = latitude - 0.000001;
                } else if (latitude == -90) {
                    latitude = latitude + 0.000001;
                }
                if (longitude == 180) {
                    longitude = longitude - 0.000001;
                } else if (longitude == -180) {
                    longitude = longitude + 0.000001;
                }

                LatLng latLng = new LatLng(latitude, longitude);
                // 将坐标信息添加到mBuilder
                mBuilder.include(latLng);

                MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .draggable(false);

                DomainClusterMarkerInfo info = new DomainClusterMarkerInfo(options, bean);
                markerInfoList.add(info);
            }

            // The overlay is created only on the first rebuild; later calls reuse it and just
            // refill markerInfoList.
            if (mClusterOverlay == null) {
                mClusterOverlay = new ClusterOverlay(mAMap, markerInfoList, Utils.dip2px(this.mContext, gridSize),
                    this.mContext);
                mClusterOverlay.setOnClusterClickListener(this);
            }
            mClusterOverlay.setInstallMax(0);
            if (mapFirstState) {
                // 显示的marker悬浮框，判断是电站显示还是设备提示框
                isStation = true;
                // With exactly one station the camera centres on it at the minimum zoom level.
                // This branch reads the unadjusted coordinates and checks only for null, not for
                // invalid values.
                if (mStationInfoList.size() == 1) {
                    StationInfoList.StationBean bean = mStationInfoList.get(0);
                    double latitude = bean.getLatitude();
                    double longitude = bean.getLongitude();
                    if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mAMap.getMinZoomLevel()));
                    }
                } else {
                    // With several stations the camera fits the bounds of every included point,
                    // padded by R.dimen.map_padding_markershow.
                    LatLngBounds bounds = mBuilder.build();
                    // 缩放地图以显示所有电站
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                }
            }
        } catch (Exception e) {
            // Any exception from the map calls or the data is logged and not rethrown, so whatever
            // state was reached before it remains.
            Log.e(TAG, "addMarkersToMap:", e);
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    /**
     * Sample lazy instantiation pattern
     */
    private void setUpMapIfNeeded() {
        // The body runs only once: after mAMap is assigned, later calls return immediately.
        if (mAMap == null) {
            mAMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_amap)).getMap();
            // 设置点击事件监听
            mAMap.setOnMapClickListener(this);
            UiSettings settings = mAMap.getUiSettings();
            settings.setScaleControlsEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);

            // 缩放到最小级别
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getMinZoomLevel()));
            mBuilder = new LatLngBounds.Builder();

            // Replays any list stored before the map existed; a null list leaves the map empty.
            setData(mStationInfoList);
        }
    }

    /**
     * Builds clusters by hand from the current projection. It keeps the markers whose screen point
     * lies within the display rectangle, then puts each one into the first DefaultMarkerCluster
     * whose bounds contain it, or starts a new cluster with it.
     */
    private void resetMarks() {
        Projection projection = mAMap.getProjection();
        markerInfoListInView.clear();
        for (ClusterMarkerInfo info : markerInfoList) {
            android.graphics.Point position = projection.toScreenLocation(info.getMarkerOptions().getPosition());
            // Edges count as visible, so a point at exactly (width, height) is kept.
            if (position.x >= 0 && position.y >= 0 && position.x <= width && position.y <= height) {
                markerInfoListInView.add(info);
            }
        }
        ArrayList<DefaultMarkerCluster> clusterMarkers = new ArrayList<DefaultMarkerCluster>();
        for (ClusterMarkerInfo info : markerInfoListInView) {
            if (clusterMarkers.isEmpty()) {
                clusterMarkers
                    .add(new DefaultMarkerCluster(getActivity(), info, projection, gridSize, clusterViewMap));
            } else {
                boolean couldJoinAnyCluster = false;
                for (DefaultMarkerCluster cluster : clusterMarkers) {
                    if (cluster.getBounds().contains(info.getMarkerOptions().getPosition())) {
                        couldJoinAnyCluster = true;
                        cluster.addMarker(info);
                        break;
                    }
                }
                if (!couldJoinAnyCluster) {
                    clusterMarkers
                        .add(new DefaultMarkerCluster(getActivity(), info, projection, gridSize, clusterViewMap));
                }
            }
        }
        // The map is cleared before drawing, so only the new cluster markers remain. Each marker
        // carries a Message whose obj is the cluster's station info, readable through
        // marker.getObject().
        mAMap.clear();
        for (DefaultMarkerCluster cluster : clusterMarkers) {
            cluster.setPositionAndIcon();
            Marker marker = mAMap.addMarker(cluster.getOptions());
            Message msg = new Message();
            msg.obj = cluster.getStationInfo();
            marker.setObject(msg);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // do nothing
    }

    private void onclickStationJump(StationInfoList.StationBean bean) {
        ((NewOverViewActivity) getActivity()).onclickStationJump(bean);
    }

    @Override
    public void onClusterClick(Marker marker, List<DomainClusterMarkerInfo> clusterItems) {
        // A marker with this title is treated as a cluster. The camera first pans to it and zooms
        // in one level only after the pan finishes, so a cancelled pan does not zoom.
        if ("聚合点".equals(marker.getTitle())) {

            this.mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()),
                new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        } else if (clusterItems != null && clusterItems.size() >= 1) {
            // 点击的是单个设备
            StationInfoList.StationBean bean = (StationInfoList.StationBean) clusterItems.get(0).getStationInfo();
            // Otherwise the first item's station info is cast to StationBean and handed to the
            // activity; a null or empty item list does nothing.
            onclickStationJump(bean);
        }
    }
}
