/*
 * Shows the group's stations and its centre point on a Google map, and clusters station markers
 * that lie close together on screen. When the child SupportMapFragment reports the map ready,
 * getData pulls the station list from the OperateOverViewFragmentJYT registered under the tag
 * groupHomeTag and passes it to setData. setData builds markerInfoList from stations with usable
 * coordinates and fits the camera to them. resetMarks keeps only the markers inside the screen,
 * groups them into clusters and redraws the map, and it runs again on every camera change. Each
 * redraw clears the map, so the centre marker is added back, and the camera moves to the centre at
 * most once.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.ClusterMarkerInfoForOverSea;
import com.altania.wapp.ui.common.cluster.DefaultMarkerClusterForOverSea;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapFragment extends Fragment implements OnMapReadyCallback,GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
        View.OnClickListener {

    private static final String TAG = "GoogleMapFragment";
    /**
     * 地图加载标志
     */
    private boolean isMapLoaded = false;
    /**
     * Set in onMapReady and null until then.
     */
    public GoogleMap mGoogleMap;
    /**
     * setData replaces this reference rather than copying the list; onInfoWindowClick searches it
     * by name and addMarkersToMap reads its size to choose the camera move.
     */
    private List<StationInfo> mStationInfoList = new ArrayList<>();
    /**
     * Stays true until the first addCenterInfoToMAp call that runs while mapFirstState is true,
     * which limits the move to the centre to one time.
     */
    private boolean mIsNotStationLatlng = true;
    private boolean isStation = true;
    /**
     * Set true by setData and by every addCenterInfoToMAp call; it gates the camera moves in both
     * marker methods.
     */
    private boolean mapFirstState;
    private LatLngBounds.Builder mBuilder;
    private GroupCenterInfo mCenterInfo;
    /**
     * 待聚合marker列表
     */
    private List<ClusterMarkerInfoForOverSea> markerInfoList = new ArrayList<>();

    /**
     * 显示在屏幕中待聚合marker
     */
    private List<ClusterMarkerInfoForOverSea> markerInfoListInView = new ArrayList<>();
    /**
     * 聚合网格 px
     */
    private int gridSize = 100;
    /**
     * The same map is passed to every cluster built in resetMarks, so it outlives each redraw.
     */
    private Map<Integer, View> clusterViewMap = new HashMap<>();
    private FrameLayout flyt;
    /**
     * Screen size in pixels, taken in onViewCreated; resetMarks treats it as the visible area.
     */
    private int width;
    private int height;
    /**
     * Supplies station data and handles station jumps; it is looked up by tag in onViewCreated.
     */
    OperateOverViewFragmentJYT operateOverViewFragmentJYT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_group_google, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView taipeiToiletView = (TextView) view.findViewById(R.id.gms_unavailable_txt);
        flyt = (FrameLayout) view.findViewById(R.id.flyt);
        flyt.setOnClickListener(this);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();

        // Without Play services the map fragment is never attached and getMapAsync is never
        // called, so onMapReady and every data load never run and the unavailable text stays
        // visible.
        if( ! isGoogleServiceNormal() ) {
            mapFragment.setUserVisibleHint( false );
        } else {
            taipeiToiletView.setVisibility(View.GONE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_google_map, mapFragment);
            transaction.commit();
            mapFragment.getMapAsync(this);

        }
        //获取屏幕的高和宽
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;


        // getData uses this without a null check, so the home fragment must already be registered
        // under this tag when the map becomes ready.
        operateOverViewFragmentJYT = (OperateOverViewFragmentJYT) this.getActivity().getSupportFragmentManager().findFragmentByTag("groupHomeTag");
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onMapReady; this reloads on later resumes, and only once the
        // map exists.
        if (isMapLoaded) {
            getData();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "onMapReady");
        mGoogleMap = googleMap;
        googleMap.setOnMapClickListener(this);
        // From now on onResume is allowed to reload data.
        isMapLoaded = true;
        // Recreated on every marker load, so the bounds include only the stations currently
        // added.
        mBuilder = new LatLngBounds.Builder();
        //禁止旋转手势
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        //禁止视角倾斜
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        //注册 Marker 点击事件
        mGoogleMap.setOnMarkerClickListener(this);
        //注册相机视角改变事件
        mGoogleMap.setOnCameraChangeListener(this);
        //注册 InfoWindow 点击事件
        mGoogleMap.setOnInfoWindowClickListener(this);
        //设置缩放级别
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMinZoomLevel()));
        // Loads right away because any earlier data arrived before the map could draw it.
        getData();
    }

    /**
     * 添加全部电站图标和名称到地图上
     */
    public void setData(List<StationInfo> mStationInfoList) {
        this.mStationInfoList = mStationInfoList;
        // Makes addMarkersToMap move the camera to fit the stations.
        mapFirstState=true;
        if( isGoogleServiceNormal() ) {
            addMarkersToMap(mStationInfoList);
        }
    }

    public void setCenterInfoData(GroupCenterInfo centerInfo) {
        mCenterInfo = centerInfo;
        // Drawn immediately, and also kept so that resetMarks can draw it again after each clear.
        addCenterInfoToMAp(mCenterInfo);
    }

    private void getData(){
        List<StationInfo> stationInfoList = this.operateOverViewFragmentJYT.getData();
        if(stationInfoList!=null){
            setData(stationInfoList);
        }
        // When a station list exists, setData already draws the centre through resetMarks, so it
        // is drawn here only when no list is available.
        if( null != mCenterInfo && stationInfoList == null ) {
            setCenterInfoData(mCenterInfo);
        }
    }
    /**
     * 在地图添加marker
     *
     * @param stationInfos
     */
    private void addMarkersToMap(List<StationInfo> stationInfos) {
        //清除掉之前的图标
        mGoogleMap.clear();
        //从stationInfos中取出电站信息
        markerInfoList.clear();
        mBuilder = new LatLngBounds.Builder();
        try {
            for (StationInfo stationInfo : stationInfos) {
                // Null entries are skipped.
                if (stationInfo == null) {
                    continue;
                }
                double latitude = stationInfo.getStationLatitude();
                double longitude = stationInfo.getStationLongitude();
                // Stations that fail either Utils check get no marker and do not widen the bounds.
                if (!Utils.judgeLatlngIsNull(latitude, longitude) && !Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                    //经纬度处于边界值时，向内微调
                    if (latitude == 90.0) {
                        // Worked example of the inward nudge of 1e-6 degrees: a latitude of 90.0
                        // becomes 89.999999 and a longitude of -180.0 becomes -179.999999.
                        latitude -= 1e-06;
                    } else if (latitude == -90.0) {
                        latitude += 1e-06;
                    }
                    if (longitude == 180.0) {
                        longitude -= 1e-06;
                    } else if (longitude == -180.0) {
                        longitude += 1e-06;
                    }
                    LatLng latLng = new LatLng(latitude, longitude);
                    mBuilder.include(latLng);
                    // Anchor 0.5,0.5 centres the icon on the station; the title is the station
                    // name, which onInfoWindowClick uses to find the station again.
                    MarkerOptions options = new MarkerOptions().anchor(0.5F, 0.5F).position(latLng).draggable(false).title(stationInfo.getStationName());
                    ClusterMarkerInfoForOverSea markerInfo = new ClusterMarkerInfoForOverSea(options, stationInfo);
                    markerInfoList.add(markerInfo);
                }
            }
            // Markers are drawn only through this call, which clusters markerInfoList and redraws
            // the map.
            resetMarks();
            if (mapFirstState) {
                isStation = true;
                // With exactly one station, the camera centres on its raw coordinates at the
                // minimum zoom level, provided they pass the null check.
                if (mStationInfoList.size() == 1) {
                    StationInfo info = mStationInfoList.get(0);
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getMinZoomLevel()));
                    }
                } else {
                    // Fits every included position with the padding dimension. If no station was
                    // included, build throws IllegalStateException, the catch below prints it, and
                    // the camera stays where it was.
                    LatLngBounds bounds = mBuilder.build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在地图添加中心marker
     *
     * @param groupCenterInfo
     */
    private void addCenterInfoToMAp(GroupCenterInfo groupCenterInfo) {
        try {
            // Returns without drawing when Play services are unavailable.
            if ( ! isGoogleServiceNormal() ) return ;

            String centerName;
            // If the server result is not OK, both values keep Double.MIN_VALUE and that pair goes
            // to the camera check below.
            double centerLatitude = Double.MIN_VALUE;
            double centerLongitude = Double.MIN_VALUE;
            if (ServerRet.OK == groupCenterInfo.getRetCode()) {
                centerName = groupCenterInfo.getGroupCenterName();
                centerLatitude = groupCenterInfo.getGroupLatitude();
                centerLongitude = groupCenterInfo.getGroupLongitude();
                if (!Utils.judgeLatlngIsNull(centerLatitude, centerLongitude)) {
                    //根据中心的经纬度和自定义的布局生成bitmap 并在地图上添加marker
                    LatLng latLng = new LatLng(centerLatitude, centerLongitude);
                    MarkerOptions options = new MarkerOptions().anchor(0.5F, 0.5F).position(latLng).draggable(false);
                    // Marker icons need a bitmap, so the centre's head image and name are laid out
                    // in a view and rendered by getViewBitmap.
                    View view = View.inflate(getContext(), R.layout.amap_marker_texthome, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_marker2);
                    TextView textView = (TextView) view.findViewById(R.id.tv_marker_name2);
                    imageView.setBackgroundResource(R.drawable.ic_group_amap_head);
                    textView.setText(centerName);
                    Bitmap bitmap = getViewBitmap(view);
                    options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    Log.i(TAG, "---mGoogleMap---:" + mGoogleMap);
                    mGoogleMap.addMarker(options);
                }
            } else {
                Log.i(TAG, "addCenterInfoToMAp failed");
            }
            //数据加载完成之后，地图显示此网管所在的位置
            try {
                // Runs only while mapFirstState is true and mIsNotStationLatlng has not yet been
                // cleared.
                if (mapFirstState) {
                    if (mIsNotStationLatlng) {
                        isStation = false;
                        if (Utils.judgeLatlngIsNull(centerLatitude, centerLongitude)) {
                            //中心经纬度无效时，移动到默认位置
                            Log.e(TAG,"mIsNotStationLatlng");
                            LatLng defaultLatLng = new LatLng(38.560702, 97.970656);
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, mGoogleMap.getMinZoomLevel()));
						} else if (!Utils.judgeLatlngIsNull(centerLatitude, centerLongitude)){
                            LatLng latLng = new LatLng(centerLatitude, centerLongitude);
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getMinZoomLevel()));
                        }
                    }
                    mIsNotStationLatlng = false;
                }
            } catch (Exception e) {
                Log.e(TAG, "addCenterInfoToMAp judge is the first post", e);
            } finally {
                // Set in finally so later calls see it as true even after an exception.
                mapFirstState = true;
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 根据算法重画marker
     */
    private void resetMarks() {
        //获取当前可视化区域
        Projection projection = mGoogleMap.getProjection();
        // Rebuilt from markerInfoList on each call, so markers that have left the screen drop out.
        markerInfoListInView.clear();
        // 仅绘制可视化区域内 Marker
        for (ClusterMarkerInfoForOverSea markerInfo : markerInfoList) {
            Point point = projection.toScreenLocation(markerInfo.getMarkerOptions().getPosition());
            //判断Marker是否处于可视化区域内
            if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
                continue;
            }
            markerInfoListInView.add(markerInfo);
        }
        //对可视化区域的点进行聚合
        ArrayList<DefaultMarkerClusterForOverSea> markerClusters = new ArrayList<>();
        //遍历待聚合的点
        for (ClusterMarkerInfoForOverSea markerInfo : markerInfoListInView) {
            // Greedy first fit: each marker joins the first cluster whose bounds contain its
            // position, or else starts a new cluster around itself using gridSize, so the grouping
            // depends on list order.
            if (markerClusters.isEmpty()) {
                DefaultMarkerClusterForOverSea markerCluster =
                        new DefaultMarkerClusterForOverSea(getActivity(), markerInfo, projection, gridSize, clusterViewMap);
                markerClusters.add(markerCluster);
            } else {
                boolean isAddCluster = false;
                for (DefaultMarkerClusterForOverSea markerCluster : markerClusters) {
                    if (markerCluster.getBounds().contains(markerInfo.getMarkerOptions().getPosition())) {
                        markerCluster.addMarker(markerInfo);
                        isAddCluster = true;
                        break;
                    }
                }
                if (!isAddCluster) {
                    DefaultMarkerClusterForOverSea markerCluster =
                            new DefaultMarkerClusterForOverSea(getActivity(), markerInfo, projection, gridSize, clusterViewMap);
                    markerClusters.add(markerCluster);
                }
            }
        }

        // This also removes the centre marker, which is why it is added back below; that call may
        // move the camera as well.
        mGoogleMap.clear();
        for (DefaultMarkerClusterForOverSea markerCluster : markerClusters) {
            markerCluster.setPositionAndIcon();
            mGoogleMap.addMarker(markerCluster.getOptions());
        }
        if (mCenterInfo != null) {
            addCenterInfoToMAp(mCenterInfo);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker titled 聚合点 is panned to, and once that animation finishes the map zooms in one
        // level; if the pan is cancelled, the zoom is skipped.
        if ("聚合点".equals(marker.getTitle())) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }

                @Override
                public void onCancel() {

                }
            });
            // Returning true in both branches consumes the click, so the map's default centring is
            // skipped and the info window is shown explicitly for other markers.
            return true;
        } else {
            marker.showInfoWindow();
            return true;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        String stationName = marker.getTitle();
        // Matches by name, so with duplicate names the first station in the list wins; a title
        // with no match does nothing.
        for (StationInfo stationInfo : mStationInfoList) {
            if (stationInfo != null && stationInfo.getStationName() != null && stationInfo.getStationName().equals(stationName)) {
                onclickStationJump(stationInfo);
                break;
            }
        }
    }

    /**
     * 创建跳转到电站详情页并携带数据
     *
     * @param stationInfo 电站的信息
     */
    private void onclickStationJump(StationInfo stationInfo) {
        ((OperateOverViewFragmentJYT) getActivity().getSupportFragmentManager().findFragmentByTag("groupHomeTag")).onclickStationJump(stationInfo);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires during camera moves, including the ones started in this class, so each pan or zoom
        // filters and clusters markerInfoList again.
        resetMarks();
    }

    /**
     * 判断Google服务是否可用
     */
    private boolean isGoogleServiceNormal() {
        int errorCode;
        try {
            // Any exception thrown by the check counts as unavailable.
            errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            Log.i(TAG, "GooglePlayService errorCode = " + errorCode);
        } catch (Exception exception) {
            return false;
        }
        // 0 is ConnectionResult.SUCCESS; every other code counts as unavailable.
        if (0 == errorCode) {
            return true;
        }
        return false;
    }

    /**
     * 生成指定大小的可绘制的域位图
     *
     * @param view 此为要生成的位图
     * @return 位图
     */
    private Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Renders a view that is not attached to a window. Destroying the old cache forces a fresh
     * one, UNSPECIFIED measure specs let the view take its natural size, and the layout gives it
     * bounds to draw in. The cache is then copied to an immutable ARGB_8888 bitmap, so the result
     * no longer depends on the view's cache.
     */
    public static Bitmap getViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.destroyDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
