/*
 * Shows stations and a group-center marker on an AMap map, and clusters the station markers that
 * fall on screen. On each resume it takes the station list from the host
 * OperateOverViewBackupActivity and builds a ClusterMarkerInfo for each station with usable
 * coordinates. resetMarks then groups the visible ones into DefaultMarkerCluster markers and
 * redraws the group center. Each finished camera move runs the clustering again, so the markers
 * follow the visible area. Tapping a cluster pans and zooms in, and tapping a station marker hands
 * its StationInfo back to the activity.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.altania.wapp.ui.common.cluster.ClusterMarkerInfo;
import com.altania.wapp.ui.common.cluster.DefaultMarkerCluster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<P>Description: 高德地图Fragment 备份</P>
 */
public class AMapBackupFragment extends Fragment implements AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    private static final String TAG = "AMapFragment";

    /**
     * Holds the last list passed to setData; addMarkersToMap reads it for the single-station zoom.
     */
    private List<StationInfo> mStationInfoList;//电站集合

    private LatLngBounds.Builder mBuilder;//地图缩放

    /**
     * setData sets this to true, and so does the end of every addCenterInfoToMAp call that gets
     * past the map check; while it is true, addMarkersToMap refits the camera to the stations.
     */
    private boolean mapFirstState;//地图是否全屏缩放状态

    private GroupCenterInfo mCenterInfo;//集团中心info

    /**
     * Stays true until the first addCenterInfoToMAp pass that runs with mapFirstState set, so the
     * camera is centered on the group only on that pass.
     */
    private boolean mIsNotStationLatlng = true;//（一站都没有的情况下）集团中心点位置

    public AMap mAMap;

    /**
     * Full display size in pixels, read in onViewCreated; resetMarks uses it as the visible
     * rectangle when choosing which markers to cluster.
     */
    private int width;
    private int height;

    /**
     * True after the camera is fitted to stations, false after it is centered on the group.
     */
    private boolean isStation = true;

    //点聚合实现
    private List<ClusterMarkerInfo> markerInfoList = new ArrayList<>();//所有点的信息列表数据(list形式)
    private List<ClusterMarkerInfo> markerInfoListInView = new ArrayList<>();//放入屏幕中的点信息列表数据

    /**
     * Passed to every DefaultMarkerCluster built in resetMarks.
     */
    private int gridSize = 100;//网格大小//把屏幕分成GRID_SIZE * GRID_SIZE个网格

    private boolean isMapLoaded = false;//在该变量为true表示地图已经加载完成

    //Marker点聚合开始
    private Map<Integer,View> clusterViewMap=new HashMap<>();//图标的缓存 key为size大小，取值image.size()
    //Marker点聚合结束

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_group_amap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // The map is obtained as soon as the view exists; onResume calls this again, and the null
        // check turns repeat calls into no-ops.
        setUpMapIfNeeded();
        //获取界面大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // Data is reloaded on every resume, so coming back to the fragment rebuilds all markers
        // and refits the camera.
        getData();
    }

    /**
     * 给地图设置电站数据
     * @param stationInfoList
     */
    public void setData(List<StationInfo> stationInfoList){
        // Without a map the list is only stored, and drawing waits for a later setData call, such
        // as the one getData makes on resume.
        mStationInfoList = stationInfoList;
        mapFirstState = true;//缩放地图
        if(mAMap != null){
            addMarkersToMap(stationInfoList);
        }
    }

    /**
     * 给地图设置集团中心数据
     * @param centerInfo
     */
    public void setCenterInfoData(GroupCenterInfo centerInfo) {
        // Stored so that resetMarks can redraw the center after it clears the map.
        mCenterInfo = centerInfo;
        //设置集团中心逻辑
        addCenterInfoToMAp(centerInfo);

    }

    /**
     * 获取地图数据源（站和集团中心）
     */
    private void getData(){
        //获取电站数据信息
        List<StationInfo> stationInfos = ((OperateOverViewBackupActivity)getActivity()).getData();
        // A null list from the activity leaves the current markers and camera unchanged.
        if(stationInfos != null){
            setData(stationInfos);
        }
        // Only a center saved by an earlier setCenterInfoData is redrawn here; this method never
        // fetches one.
        if(mCenterInfo != null)
        setCenterInfoData(mCenterInfo);//设置新进入的集团中心数据
    }

    /**
     * 在地图上添加站
     * @param list 站数据
     */
    private void addMarkersToMap(List<StationInfo> list) {
        //移除所有Marker
        mAMap.clear();
        // The station list is rebuilt from scratch on each call, and a fresh bounds builder keeps
        // earlier stations out of the camera fit.
        markerInfoList.clear();
        mBuilder = new LatLngBounds.Builder();
        // 循环添加Marker
        try {
            for(StationInfo info : list){
                if (info != null) {
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    // 检查站经纬度的有效性
                    if (Utils.judgeLatlngIsNull(latitude, longitude) || Utils.judgeLatlngIsInvalid(latitude, longitude)) continue;
                    // Exact pole and antimeridian values are moved inward by 0.000001 degrees, so
                    // latitude 90 becomes 89.999999 and longitude -180 becomes -179.999999; all
                    // other values pass through unchanged.
                    if(latitude == 90) latitude = latitude - 0.000001;
                    else if(latitude == -90) latitude = latitude + 0.000001;
                    if(longitude == 180) longitude = longitude - 0.000001;
                    else if(longitude == -180) longitude = longitude + 0.000001;
                    LatLng latLng = new LatLng(latitude, longitude);
                    // bounds for continue point
                    mBuilder.include(latLng);
                    /*
                     * Marker option
                     */
                    MarkerOptions markerOption = new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLng)
                            .draggable(false);
                    // Pairs the marker options with the station, so a tap can later recover the
                    // station.
                    ClusterMarkerInfo clusterMarkerInfo = new ClusterMarkerInfo(markerOption, info);
                    markerInfoList.add(clusterMarkerInfo);
                }
            }
            //点聚合的处理
          resetMarks();

            // change map zoom
            if(mapFirstState){
                isStation = true;
                // A single station is centered at the minimum zoom using its unadjusted
                // coordinates, and two or more are fitted into bounds with padding. This runs
                // after resetMarks, so its animation starts after any animation the first center
                // redraw began.
                if(mStationInfoList.size() == 1){
                    StationInfo info = mStationInfoList.get(0);
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    if(!Utils.judgeLatlngIsNull(latitude,longitude)){
                        LatLng latLng = new LatLng(latitude,longitude);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,mAMap.getMinZoomLevel()));
                    }
                }else{
                    LatLngBounds latLngBounds = mBuilder.build();
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                            getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                }
            }
        }catch (Exception e){
            // Any exception, including one from the bounds build or a camera call, is logged and
            // swallowed, and the markers already drawn stay on the map.
            Log.e(TAG,"addMarkersToMap:",e);
        }
    }

    /**
     * 设置地图经纬度
     * @param centerInfo
     */
    private void addCenterInfoToMAp(GroupCenterInfo centerInfo) {
        // Without a map the method returns early, and the finally block that sets mapFirstState
        // does not run.
        if(null == mAMap)
            return;
        // Double.MIN_VALUE is the smallest positive double; these values stay as they are when the
        // server result is not OK, and they then reach the coordinate check below.
        double latitude = Double.MIN_VALUE;
        double longitude = Double.MIN_VALUE;
        if(ServerRet.OK == centerInfo.getRetCode()){
            String groupName = centerInfo.getGroupCenterName();
             latitude = centerInfo.getGroupLatitude();
             longitude = centerInfo.getGroupLongitude();
            // The group marker is a layout with a head icon and the group name, turned into a
            // bitmap icon. It has no title and no Message object, so onMarkerClick does nothing
            // for it.
            if(!Utils.judgeLatlngIsNull(latitude,longitude)){
                LatLng CenterLatlng = new LatLng(latitude,longitude);
                MarkerOptions markerOption = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(CenterLatlng)
                        .draggable(false);

                View markerView = View.inflate(getContext(), R.layout.amap_marker_texthome, null);
                ImageView iv = (ImageView) markerView.findViewById(R.id.iv_marker2);
                TextView tv = (TextView) markerView.findViewById(R.id.tv_marker_name2);
                iv.setBackgroundResource(R.drawable.ic_group_amap_head);
                tv.setText(groupName);
                markerOption.icon(BitmapDescriptorFactory.fromView(markerView));
                mAMap.addMarker(markerOption);
            }
        }else{
            Log.i(TAG,"addCenterInfoToMAp failed");
        }
        try{
            if (mapFirstState) {
                // Only the first pass centers the camera on the group; the flag is cleared
                // afterwards, so later passes leave the camera to addMarkersToMap.
                if (mIsNotStationLatlng) {

                    isStation = false;
                    if (Utils.judgeLatlngIsNull(latitude, longitude)) {//集团中心经纬度为空的情况下，取默认中心点
                        Log.e(TAG,"mIsNotStationLatlng");
                        // Fixed fallback center, used when the group has no usable coordinates.
                        LatLng CenterLatlng = new LatLng(38.560702, 97.970656);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CenterLatlng, mAMap.getMinZoomLevel()));
                    } else if(!Utils.judgeLatlngIsNull(latitude, longitude)){//集团中心的经纬度存在
                        LatLng CenterLatlng = new LatLng(latitude, longitude);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CenterLatlng, mAMap.getMinZoomLevel()));
                    }

                }
                mIsNotStationLatlng = false;
            }
        }catch(Exception e)
        {
            Log.e(TAG,"addCenterInfoToMAp judge is the first post",e);
        }finally {
            // This runs even when the camera code throws, so the next addMarkersToMap call still
            // refits the camera to the stations.
            mapFirstState = true;
        }

    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;

    }

    private void setUpMapIfNeeded() {
        // The map is taken from the child SupportMapFragment only once, and its listeners,
        // disabled controls and gestures, and starting minimum zoom are set only on that first
        // call.
        if (mAMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mAMap = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.view_amap)).getMap();
            mAMap.setOnMapClickListener(this);
            // 关闭比例尺、缩放按钮以及旋转、倾斜手势
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);

            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getMinZoomLevel()));
            //监听地图移动
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMarkerClickListener(this);

            // Creates a builder before any stations arrive; addMarkersToMap replaces it on each
            // call.
            mBuilder = new LatLngBounds.Builder();
        }
    }

    /**
     * 对marker标注点进行点聚合判断
     */
    private void resetMarks() {

        // The projection is read once for the current camera, so every screen position and cluster
        // grid refers to the same view.
        Projection projection = mAMap.getProjection();
        markerInfoListInView.clear();
        for(ClusterMarkerInfo markerInfo : markerInfoList){
            Point point = projection.toScreenLocation(markerInfo.getMarkerOptions().getPosition());
            // A marker counts as visible when its screen point lies inside the display rectangle,
            // edges included. Off-screen stations are left out of clustering and are not drawn at
            // all.
            if(point.x>=0&&point.y>=0&&point.x<=width&&point.y<=height)
                markerInfoListInView.add(markerInfo);
        }
        // 从markerInfoListInView中遍历完成聚合
        ArrayList<DefaultMarkerCluster> markers = new ArrayList<>();
        for (ClusterMarkerInfo clusterMarker : markerInfoListInView)

        {
            if (markers.isEmpty())

            {
                markers.add(new DefaultMarkerCluster(getActivity(), clusterMarker,projection, gridSize,clusterViewMap));
            } else

            {
                boolean flag = false;
                // Clusters are tried in the order they were created, and the marker joins the
                // first one whose bounds contain it, so the grouping depends on list order; a
                // cluster with null bounds is skipped.
                for (DefaultMarkerCluster mCluster : markers) {
                    LatLngBounds bound = mCluster.getBounds();
                    if (bound != null) {
                        // 如果新的marker在原有marker网格区内，则放入相应的集合中
                        if (bound.contains(clusterMarker.getMarkerOptions().getPosition())) {
                            mCluster.addMarker(clusterMarker);
                            flag = true;
                            break;
                        }
                    }
                }
                // 不在原先的网格内，新建网格
                if (!flag) {
                    // A marker outside every existing grid starts a new cluster that contains only
                    // itself.
                    markers.add(new DefaultMarkerCluster(getActivity(), clusterMarker,projection, gridSize,clusterViewMap));
                }
            }
        }
        //清除所有的Marker点
        mAMap.clear();
        // 给marker设置图标并添加到地图上
        for (DefaultMarkerCluster cluster : markers) {
            // Lets the cluster settle its final position and icon before its options are read.
            cluster.setPositionAndIcon();
            Marker marker =  mAMap.addMarker(cluster.getOptions());
            // The cluster's StationInfo is wrapped in a Message as the marker object, which is how
            // onMarkerClick tells station markers apart from the group marker.
            Message message=new Message();
            message.obj=cluster.getStationInfo();
            marker.setObject(message);
        }
        //设置集团中心逻辑
        if (mCenterInfo != null) {
            // The map clear above also removed the group marker, so the center is redrawn on every
            // recluster.
            addCenterInfoToMAp(mCenterInfo);
        }
    }

    /**
     * 地图上Marker点击后的操作
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Cluster markers are recognised by this title. The tap pans to the marker and, once that
        // animation finishes, zooms in one level, which reclusters through onCameraChangeFinish;
        // if the pan is cancelled, no zoom follows.
        if ("聚合点".equals(marker.getTitle())) {
            //点击集合后，地图以当前marker作为点获取级别
            // 缩放动画
            mAMap.animateCamera(
                    CameraUpdateFactory.changeLatLng(marker.getPosition()), new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                        }
                        @Override
                        public void onCancel() {

                        }
                });

        }else if (marker.getObject() instanceof Message) {
            // 点击mark后的相关操作
            // 跳转页面
            onclickStationJump((StationInfo)(((Message)marker.getObject()).obj));
        }
        // Returns true for every marker, which tells the map the tap was handled.
        return true;
    }

    /**
     * The host activity must be OperateOverViewBackupActivity, or the cast throws
     * ClassCastException.
     */
    private void onclickStationJump(StationInfo stationInfo) {
        ((OperateOverViewBackupActivity)getActivity()).onclickStationJump(stationInfo);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 地图移动结束后，对屏幕范围内的点重新绘制点聚合
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // This also fires after the camera animations this fragment starts itself, so fitting or
        // zooming the camera rebuilds the clusters for the new view.
        resetMarks();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
