/*
 * Shows stations as clustered markers on a Google map held in a child SupportMapFragment.
 * onViewCreated attaches the map only when Google Play services report success, and onMapReady
 * then stores the map, wires the listeners and pulls the station list from the hosting
 * NewOverViewActivity. setData turns each station with usable coordinates into marker info and
 * fits the camera around them, while resetMarks groups the on-screen ones into clusters and
 * redraws the map after every camera change. Tapping a cluster pans and zooms in, tapping a
 * station opens its info window, and tapping that window hands the matching station back to the
 * activity.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.ClusterMarkerInfoForOverSea;
import com.altania.wapp.ui.common.cluster.DefaultMarkerClusterForOverSea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener, View.OnClickListener {

    private static final String TAG = "GoogleMapFragment";

    /**
     * Set in onMapReady; until then onResume must not reload, because building markers needs
     * mGoogleMap.
     */
    private boolean isMapLoaded = false;

    /**
     * Set to true by every setData call, so each new data set makes addMarkersToMap re-aim the
     * camera after drawing.
     */
    private boolean mapFirstState;

    /**
     * Null until onMapReady runs, and stays null when Play services are unavailable, because the
     * map fragment is then never attached.
     */
    public GoogleMap mGoogleMap;

    /**
     * The last list handed to setData, stored as given, so changes made by the caller also show in
     * onInfoWindowClick lookups.
     */
    private List<StationInfoList.StationBean> mStationInfoList = new ArrayList<StationInfoList.StationBean>();

    private boolean mIsNotStationLatlng = true;

    // 选定电站角标
    private boolean isStation = true;

    /**
     * Recreated on each marker rebuild, so the bounds hold only the stations of the current data
     * set.
     */
    private LatLngBounds.Builder mBuilder;

    /**
     * Every station with usable coordinates from the last rebuild, whether on screen or not;
     * resetMarks reads it again after each camera move.
     */
    private List<ClusterMarkerInfoForOverSea> markerInfoList = new ArrayList<ClusterMarkerInfoForOverSea>();

    /**
     * Subset of markerInfoList whose projected point fell inside the screen rectangle on the last
     * resetMarks call.
     */
    private List<ClusterMarkerInfoForOverSea> markerInfoListInView = new ArrayList<ClusterMarkerInfoForOverSea>();

    /**
     * Passed to every cluster built in resetMarks, as the pixel spacing the clusters work with.
     */
    private int gridSize = 100;//像素间隔距离

    /**
     * One shared instance is passed to every cluster, so its contents outlive each resetMarks
     * call.
     */
    private Map<Integer, View> clusterViewMap = new HashMap<Integer, View>();

    /**
     * Display size in pixels from onViewCreated, used by resetMarks as the rectangle a marker must
     * fall in to be drawn.
     */
    private int width, height;

    private FrameLayout flyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_group_google, container,
                false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mGsmUnavailableTxt = (TextView) view
                .findViewById(R.id.gms_unavailable_txt);
        flyt = (FrameLayout) view.findViewById(R.id.flyt);
        flyt.setOnClickListener(this);
        SupportMapFragment frg = SupportMapFragment.newInstance();
        // Only attach the map if Google Play services are available
        if (!isGoogleServiceNormal()) {
            frg.setUserVisibleHint(false);
        } else {
            mGsmUnavailableTxt.setVisibility(View.GONE);
            FragmentManager fmr = getChildFragmentManager();
            FragmentTransaction trsn = fmr.beginTransaction();
            trsn.replace(R.id.layout_google_map, frg);
            trsn.commit();
            // Requested after the commit; the map arrives later through onMapReady.
            frg.getMapAsync(this);
        }
        // The whole display is measured, not the map view, so the visibility filter in resetMarks
        // uses the full screen size.
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the map is ready this is skipped; onMapReady performs the first load itself.
        if (isMapLoaded) {
            getData();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "onMapReady");
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);
        isMapLoaded = true;

        mBuilder = new LatLngBounds.Builder();
        // 禁止地图旋转和倾斜
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        // 点击marker回调
        mGoogleMap.setOnMarkerClickListener(this);
        // 地图区域改变回调
        mGoogleMap.setOnCameraChangeListener(this);
        // 点击marker提示框回调
        mGoogleMap.setOnInfoWindowClickListener(this);
        //地图默认收缩
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMinZoomLevel()));
        getData();
    }

    /**
     * Needs mGoogleMap to be set already, since addMarkersToMap calls it directly.
     */
    public void setData(List<StationInfoList.StationBean> stationInfoList) {
        mStationInfoList = stationInfoList;
        mapFirstState = true;
        if (isGoogleServiceNormal()) {
            addMarkersToMap(mStationInfoList);
        }
    }

    /**
     * 获取电站Marker数据
     */
    private void getData() {
        // The host activity must be a NewOverViewActivity; a null list leaves the current markers
        // as they are.
        NewOverViewActivity activity = ((NewOverViewActivity) getActivity());
        List<StationInfoList.StationBean> lstStationBeen = activity.getData();
        if (lstStationBeen != null) {
            setData(lstStationBeen);
        }
    }

    /**
     * Clears the map and the marker info, then rebuilds both from the list, skipping null stations
     * and any with missing or out-of-range coordinates. Any exception inside the try, including
     * those from the camera calls, is printed and swallowed, which can leave the map partly drawn.
     */
    private void addMarkersToMap(List<StationInfoList.StationBean> lstStationInfo) {
        mGoogleMap.clear();
        markerInfoList.clear();
        mBuilder = new LatLngBounds.Builder();
        try {
            for (StationInfoList.StationBean info : lstStationInfo) {
                double latitude;
                double longitude;
                if (info != null) {
                    latitude = info.getLatitude();
                    longitude = info.getLongitude();
                    //纬度未上报或无定位信息
                    if (Utils.judgeLatlngIsNull(latitude, longitude)) {
                        continue;
                    }
                    //纬度超过-90~90或经度-180~180
                    if (Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                        continue;
                    }
                    // 纬度为90度时，纬度需要-0.000001  纬度-90时，纬度需要加一点点
                    if (90.0 == latitude) {
                        latitude = latitude - 0.000001;
                    } else if (-90.0 == latitude) {
                        latitude = latitude + 0.000001;
                    }
                    // 经度为180度时，经度需要-0.000001  经度为-180时，经度需要加一点点
                    if (180.0 == longitude) {
                        longitude = longitude - 0.000001;
                    } else if (-180.0 == longitude) {
                        longitude = longitude + 0.000001;
                    }

                    // 取得地图电站坐标
                    LatLng stationPosition = new LatLng(latitude, longitude);
                    // 获得所有站点的坐标，以便于计算中心点位置（使用bounds把所有电站marker圈住）
                    mBuilder.include(stationPosition);

                    // An anchor of 0.5, 0.5 centres the icon on the point, and the station name
                    // set as the title is what onInfoWindowClick later matches.
                    MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).position(stationPosition)
                            .draggable(false).title(info.getStationName());

                    ClusterMarkerInfoForOverSea oneMarkerInfo = new ClusterMarkerInfoForOverSea(markerOption, info);
                    markerInfoList.add(oneMarkerInfo);
                }
            }
            // Clusters against the current projection, that is, the camera as it is before the
            // animation below; the camera-change callbacks then cluster again.
            resetMarks();
            if (mapFirstState) {
                // 电站角标为被选中状态
                isStation = true;
                // A single station is framed at its raw, un-nudged coordinates and the widest
                // zoom; if it has no position, the camera stays where it is.
                if (mStationInfoList.size() == 1) {
                    StationInfoList.StationBean bean = mStationInfoList.get(0);
                    double latitude = bean.getLatitude();
                    double longitude = bean.getLongitude();
                    if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                        LatLng latlng = new LatLng(latitude, longitude);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, mGoogleMap.getMinZoomLevel()));
                    }
                } else {
                    // 让所有电站都能显示在地图上
                    LatLngBounds bounds = mBuilder.build();
                    // Pixel padding from a dimension resource keeps the outermost markers away
                    // from the map edge.
                    int padding = getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Projects every marker to the screen and keeps those inside the display, then groups them
     * greedily: each marker joins the first existing cluster whose bounds contain it, otherwise it
     * starts a new one. For example, with two visible stations the first seeds cluster A, and the
     * second joins A only if A's bounds contain it, otherwise it seeds B, so the order of
     * markerInfoList decides membership. The map is then redrawn with one marker per cluster, and
     * off-screen stations are not drawn at all.
     */
    private void resetMarks() {
        Projection projection = mGoogleMap.getProjection();
        markerInfoListInView.clear();
        for (ClusterMarkerInfoForOverSea markerInfoForOverSea : markerInfoList) {
            Point mMarkerPoint = projection.toScreenLocation(markerInfoForOverSea.getMarkerOptions().getPosition());
            // The check is inclusive, so a point exactly at (width, height) counts as visible.
            if (mMarkerPoint.x >= 0 && mMarkerPoint.y >= 0
                    && mMarkerPoint.x <= width && mMarkerPoint.y <= height) {
                markerInfoListInView.add(markerInfoForOverSea);
            }
        }
        ArrayList<DefaultMarkerClusterForOverSea> clusters = new ArrayList<DefaultMarkerClusterForOverSea>();
        LatLngBounds bounds;
        for (ClusterMarkerInfoForOverSea markerInfoForOverSea : markerInfoListInView) {
            boolean isClusterNeedCreate = true;
            // The first visible marker always seeds a cluster; the continue skips the creation
            // check below.
            if (clusters.isEmpty()) {
                DefaultMarkerClusterForOverSea cluster = new DefaultMarkerClusterForOverSea(getActivity(), markerInfoForOverSea, projection, gridSize, clusterViewMap);
                clusters.add(cluster);
                continue;
            } else {
                // The scan stops at the first matching cluster, so no marker ever joins two
                // clusters.
                for (DefaultMarkerClusterForOverSea cluster : clusters) {
                    bounds = cluster.getBounds();
                    if (bounds.contains(markerInfoForOverSea.getMarkerOptions().getPosition())) {
                        cluster.addMarker(markerInfoForOverSea);
                        isClusterNeedCreate = false;
                        break;
                    }
                }
            }
            if (isClusterNeedCreate) {
                DefaultMarkerClusterForOverSea clusterAdd = new DefaultMarkerClusterForOverSea(getActivity(), markerInfoForOverSea, projection, gridSize, clusterViewMap);
                clusters.add(clusterAdd);
            }
        }
        // Removes the markers of the previous clustering before the new cluster markers are drawn.
        mGoogleMap.clear();

        for (DefaultMarkerClusterForOverSea cluster : clusters) {
            // Each cluster's position and icon are set before its options are read for the map
            // marker.
            cluster.setPositionAndIcon();
            mGoogleMap.addMarker(cluster.getOptions());
        }
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only an exact title match marks a cluster, so a station named the same way would also be
        // handled as a cluster.
        if ("聚合点".equals(marker.getTitle())) {
            // Pans first and zooms in one level only when the pan finishes; if the pan is
            // interrupted, onCancel does nothing and no zoom happens.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()),
                    new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            // A station marker only opens its info window here; jumping to the station is left to
            // onInfoWindowClick.
            marker.showInfoWindow();
        }
        // Returning true marks the click as handled, so the map skips its default centring and
        // info-window behaviour.
        return true;
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        String stationName = marker.getTitle();
        // The first station whose name equals the marker title wins when names repeat; with no
        // match, nothing happens.
        for (StationInfoList.StationBean stationBean : mStationInfoList) {
            if (stationBean != null && stationBean.getStationName() != null && stationBean.getStationName().equals(stationName)) {
                onclickStationJump(stationBean);
                break;
            }
        }
    }

    private void onclickStationJump(StationInfoList.StationBean stationBean) {
        ((NewOverViewActivity) getActivity()).onclickStationJump(stationBean);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires on every camera move, including the animations started in addMarkersToMap and
        // onMarkerClick, so clusters are rebuilt each time.
        resetMarks();
    }

    /**
     * 构造函数
     */
    public GoogleMapFragment() {

    }

    /**
     * googleService是否正常
     *
     * @return true表示正常， false表示不正常
     */
    private boolean isGoogleServiceNormal() {
        // True only when the check returns SUCCESS; any exception thrown during the check yields
        // false.
        boolean result = false;
        try {
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            Log.i(TAG, "GooglePlayService errorCode = "+errorCode);
            if (ConnectionResult.SUCCESS != errorCode){
                return false;
            }
            result = true;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 将View转换为位图
     * @param view
     */
    private Bitmap loadBitmapFromView(View view) {
        // Draws only a view that has not yet been measured, at its natural unconstrained size; a
        // view that already has a height returns null.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(c);
            return bitmap;
        }
        return null;
    }

    /**
     * 通过绘图缓存获取View的位图副本
     * @param v
     * @return Bitmap
     */
    public static Bitmap getViewBitmap(View v) {
        // Destroying the old cache right after enabling it makes getDrawingCache render the
        // freshly measured layout.
        v.setDrawingCacheEnabled(true);
        v.destroyDrawingCache();
        // Unspecified specs let the view take its natural size, and the layout at the origin gives
        // the cache that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = v.getDrawingCache();
        // The copy is independent of the view's drawing cache, so later cache rebuilds do not
        // change the returned bitmap.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
