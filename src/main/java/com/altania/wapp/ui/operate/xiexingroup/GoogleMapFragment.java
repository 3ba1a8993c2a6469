/*
 * Shows station locations as clustered markers on a Google map, plus one marker for the group
 * center. onViewCreated embeds a SupportMapFragment only when Google Play services report success,
 * and onMapReady then sets up the map and pulls the station list from the host activity through
 * getData. addMarkersToMap turns valid stations into marker options and camera bounds, then
 * resetMarks groups the on-screen ones by screen projection and redraws them, adding the center
 * marker again. Every camera change reruns resetMarks, and mapFirstState decides when the camera
 * is moved to fit the data.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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

import com.google.android.gms.common.ConnectionResult;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <全球化地图片段>
 */
public class GoogleMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener,
        View.OnClickListener
{
    
    private static final String TAG = "GoogleMapFragment";
    
    /**
     * Null until onMapReady runs, and stays null when Play services are unavailable because the
     * map fragment is then never attached.
     */
    public GoogleMap mGoogleMap;
    
    /**
     * Set only in onMapReady, so onResume refreshes data only after the map exists; before that,
     * onMapReady does the first load itself.
     */
    private boolean isMapLoaded = false;
    
    /**
     * Replaced by reference in setData; onInfoWindowClick searches this list to match a clicked
     * marker's title to a station.
     */
    private List<StationInfo> mStationInfoList = new ArrayList<StationInfo>();
    
    /**
     * Set to true by setData and in the finally block of addCenterInfoToMAp; while true,
     * addMarkersToMap moves the camera to fit the stations.
     */
    private boolean mapFirstState;
    
    /**
     * Collects the positions of the valid stations so addMarkersToMap can fit the camera around
     * them when more than one station is given.
     */
    private LatLngBounds.Builder mBuilder;
    
    /**
     * Starts true and is cleared after the first first-state pass in addCenterInfoToMAp, so the
     * center-based camera move happens at most once.
     */
    private boolean mIsNotStationLatlng = true;
    
    /**
     * Kept so that getData and every resetMarks can draw the center marker again after the map is
     * cleared.
     */
    private GroupCenterInfo mCenterInfo;
    
    private boolean isStation = true;
    
    private FrameLayout flyt;
    
    /**
     * Every station with usable coordinates from the last addMarkersToMap call; resetMarks takes
     * its on-screen subset from this list.
     */
    private List<ClusterMarkerInfoForOverSea> markerInfoList = new ArrayList<>();
    
    /** 屏幕宽度 */
    private int width;
    
    /** 屏幕高度 */
    private int height;
    
    /** 在屏幕内的点集合 */
    private List<ClusterMarkerInfoForOverSea> markerInfoListInView = new ArrayList<>();
    
    /** 聚合的范围 */
    private int gridSize = 100;
    
    /** 聚合点View缓存 */
    private Map<Integer, View> clusterViewMap = new HashMap<Integer, View>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frg_group_google, container, false);
        return view;
    }
    
    /**
     * Looks up the fallback text and the click layout, attaches the map only when Play services
     * work, and records the screen size that resetMarks uses to tell which markers are on screen.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTemp = (TextView) view.findViewById(R.id.gms_unavailable_txt);
        flyt = (FrameLayout) view.findViewById(R.id.flyt);
        flyt.setOnClickListener(GoogleMapFragment.this);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // 谷歌服务不可用时，不绑定地图
        if (!isGoogleServiceNormal())
        {
            // The map fragment is never added to a container here, so onMapReady is never called
            // and the fallback text stays visible.
            mapFragment.setUserVisibleHint(false);
        }
        else
        {
            tvTemp.setVisibility(View.GONE);
            // The map is placed in the child fragment manager so its lifecycle follows this
            // fragment.
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.replace(R.id.layout_google_map, mapFragment);
            trans.commit();
            // onMapReady is called on this fragment once the map is ready, which starts the first
            // data load.
            mapFragment.getMapAsync(this);
        }

        //获取手机分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // These are full display pixels, compared directly with projected marker points in
        // resetMarks.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
    
    /**
     * Reloads the station list from the activity each time the fragment resumes, so data changed
     * while paused is redrawn.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (isMapLoaded)
        {
            getData();
        }
    }
    
    /**
     * Registers this fragment for marker, info-window, camera and map-click events, and turns off
     * rotate and tilt gestures before loading data.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        Log.i(TAG, "onMapReady");
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);
        isMapLoaded = true;
        mBuilder = new LatLngBounds.Builder();
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnCameraChangeListener(this);
        mGoogleMap.setOnInfoWindowClickListener(this);
        // Starts fully zoomed out; a later fit in addMarkersToMap may animate from here.
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMinZoomLevel()));
        getData();
    }
    
    /**
     * Redraws only when Play services work, because addMarkersToMap needs mGoogleMap; setting
     * mapFirstState each time means every new list fits the camera again.
     */
    public void setData(List<StationInfo> stationInfoList)
    {
        mStationInfoList = stationInfoList;
        mapFirstState = true;
        if (isGoogleServiceNormal())
        {
            addMarkersToMap(mStationInfoList);
        }
    }
    
    /**
     * Stores the center and draws it at once; addCenterInfoToMAp returns early when Play services
     * are unavailable.
     */
    public void setCenterInfoData(GroupCenterInfo centerInfo)
    {
        mCenterInfo = centerInfo;
        addCenterInfoToMAp(mCenterInfo);
    }
    
    private void getData()
    {
        // The host activity must be an OperateOverViewBackupActivity, or this cast throws a
        // ClassCastException.
        List<StationInfo> list = ((OperateOverViewBackupActivity) this.getActivity()).getData();
        if (list != null)
        {
            setData(list);
        }
        // mCenterInfo is not fetched here; only a value set earlier through setCenterInfoData is
        // drawn again.
        if (mCenterInfo != null)
        {
            setCenterInfoData(mCenterInfo);
        }
    }
    
    /**
     * Clears the map and cluster input, rebuilds markers and bounds from the list, clusters them,
     * and may move the camera; any exception inside is caught and printed, leaving the map partly
     * drawn.
     */
    private void addMarkersToMap(List<StationInfo> stationInfoList)
    {
        // Requires onMapReady to have run, since mGoogleMap is set only there.
        mGoogleMap.clear();
        markerInfoList.clear();
        mBuilder = new LatLngBounds.Builder();
        StationInfo info;
        try
        {
            // Null entries and stations whose coordinates fail either Utils check are skipped and
            // added neither to the bounds nor to the markers.
            for (int i = 0; i < stationInfoList.size(); i++)
            {
                info = stationInfoList.get(i);
                if (info != null)
                {
                    double lat = info.getStationLatitude();
                    double lng = info.getStationLongitude();
                    if (Utils.judgeLatlngIsNull(lat, lng) || Utils.judgeLatlngIsInvalid(lat, lng))
                    {
                        // 经纬度为空或无效时跳过
                        continue;
                    }
                    // 纬度为±90或经度为±180时，微调1e-6
                    if (lat == 90)
                    {
                        // Example: a latitude of exactly 90 becomes 89.999999 and a longitude of
                        // -180 becomes -179.999999, so the point lies strictly inside the
                        // coordinate range.
                        lat -= 1e-6;
                    }
                    else if (lat == -90)
                    {
                        lat += 1e-6;
                    }
                    if (lng == 180)
                    {
                        lng -= 1e-6;
                    }
                    else if (lng == -180)
                    {
                        lng += 1e-6;
                    }
                    LatLng latLng = new LatLng(lat, lng);
                    // mBuilder is recreated at the start of each call, so the bounds cover only
                    // the valid stations of the current list.
                    mBuilder.include(latLng);
                    MarkerOptions markerOptions =
                            new MarkerOptions().anchor(0.5f, 0.5f)
                                    .position(latLng)
                                    .draggable(false)
                                    .title(info.getStationName());
                    ClusterMarkerInfoForOverSea clusterMarkerInfo = new ClusterMarkerInfoForOverSea(markerOptions, info);
                    markerInfoList.add(clusterMarkerInfo);
                }               
            }            
            // Clustering runs before the camera move, so the first drawing uses the current
            // camera, and the camera change that follows calls resetMarks again.
            resetMarks();            
            if (mapFirstState)
            {
                isStation = true;
                // With exactly one station the camera centers on its stored coordinates, checked
                // only with judgeLatlngIsNull, at minimum zoom instead of fitting bounds.
                if (mStationInfoList.size() == 1)
                {
                    StationInfo tempInfo = mStationInfoList.get(0);
                    double lat = tempInfo.getStationLatitude();
                    double lng = tempInfo.getStationLongitude();
                    if (!Utils.judgeLatlngIsNull(lat, lng))
                    {
                        LatLng tempLatLng = new LatLng(lat, lng);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tempLatLng,
                                mGoogleMap.getMinZoomLevel()));
                    }
                }
                else
                {
                    // If no station had valid coordinates, the builder has no points and build()
                    // throws IllegalStateException, which the catch below absorbs, so the camera
                    // does not move.
                    LatLngBounds bounds = mBuilder.build();
                    int padding =
                            getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws the center as a custom icon marker when the return code is OK, then on the first state
     * may move the camera to the center or to a fixed default point.
     */
    private void addCenterInfoToMAp(GroupCenterInfo centerInfo)
    {
        // lat and lng keep Double.MIN_VALUE when the return code is not OK, and that value then
        // goes through the judgeLatlngIsNull checks below.
        double lat = Double.MIN_VALUE;
        double lng = Double.MIN_VALUE;
        if (!isGoogleServiceNormal())
        {
            return;
        }
        if (ServerRet.OK == centerInfo.getRetCode())
        {
            String centerName = centerInfo.getGroupCenterName();
            lat = centerInfo.getGroupLatitude();
            lng = centerInfo.getGroupLongitude();
            if (!Utils.judgeLatlngIsNull(lat, lng))
            {
                LatLng latLng = new LatLng(lat, lng);
                MarkerOptions markerOptions =
                        new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).draggable(false);
                // The marker icon is built from an inflated layout rendered to a bitmap by
                // getViewBitmap, since the map accepts only bitmap icons.
                View view = View.inflate(getContext(), R.layout.amap_marker_texthome, null);
                ImageView ico = (ImageView) view.findViewById(R.id.iv_marker2);
                TextView name = (TextView) view.findViewById(R.id.tv_marker_name2);
                ico.setBackgroundResource(R.drawable.ic_group_amap_head);
                name.setText(centerName);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(GoogleMapFragment.getViewBitmap(view)));
                mGoogleMap.addMarker(markerOptions);
            }
        }
        else
        {
            Log.i(TAG, "addCenterInfoToMAp failed");
        }
        try
        {
            // The camera is moved only on the first state while mIsNotStationLatlng is still true;
            // later calls just redraw the marker.
            if (mapFirstState)
            {
                if (mIsNotStationLatlng)
                {
                    isStation = false;
                    if (Utils.judgeLatlngIsNull(lat, lng))
                    {
                        Log.e(TAG, "mIsNotStationLatlng");
                        // Fixed fallback point used when the center has no coordinates.
                        LatLng latLng = new LatLng(38.560702, 97.970656);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                                mGoogleMap.getMinZoomLevel()));
                    }
                    else if (!Utils.judgeLatlngIsNull(lat, lng))
                    {
                        LatLng latLng = new LatLng(lat, lng);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                                mGoogleMap.getMinZoomLevel()));
                    }
                }
                mIsNotStationLatlng = false;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "addCenterInfoToMAp judge is the first post", e);
        }
        finally
        {
            mapFirstState = true;
        }
    }


    //重置坐标点，并进行点聚合
    private void resetMarks()
    {
        // The projection is read once, so all on-screen checks and cluster bounds in this pass use
        // the same camera state.
        Projection proj = mGoogleMap.getProjection();
        markerInfoListInView.clear();     
        // 获取在屏幕内的Marker
        for(ClusterMarkerInfoForOverSea markerInfo : markerInfoList)
        {
            Point scLoc = proj.toScreenLocation(markerInfo.getMarkerOptions().getPosition());
            // Only markers whose projected point falls within 0..width and 0..height are clustered
            // and drawn; markers off screen are left out until the camera moves.
            if(scLoc.x >= 0 && scLoc.y >=0 && scLoc.x <= width && scLoc.y <= height)
            {
                markerInfoListInView.add(markerInfo);
            }
        }      
        
        // 聚合处理
        ArrayList<DefaultMarkerClusterForOverSea> clusterList = new ArrayList<DefaultMarkerClusterForOverSea>();
        // Greedy grouping in list order: the first marker starts a cluster, and each later marker
        // joins the first cluster whose bounds contain it or else starts a new one, so the result
        // depends on list order.
        for (ClusterMarkerInfoForOverSea markerInfo : markerInfoListInView) {
            if (clusterList.isEmpty()) {
                DefaultMarkerClusterForOverSea temp =
                        new DefaultMarkerClusterForOverSea(getActivity(), markerInfo, proj, gridSize, clusterViewMap);
                clusterList.add(temp);
            }
            else {
                boolean isAddCluster = false; // 当前的Marker是否已加入已有的点集合
                for (DefaultMarkerClusterForOverSea cluster : clusterList) {
                    LatLngBounds bounds = cluster.getBounds();
                    
                    // 如果点在点集合内，就直接把该点加入点集合
                    if (bounds != null && bounds.contains(markerInfo.getMarkerOptions().getPosition())) {
                        cluster.addMarker(markerInfo);
                        isAddCluster = true;
                        break;
                    }
                }
                
                // 如果不在点集合内，就创建一个新的点集合
                if (!isAddCluster) {
                    DefaultMarkerClusterForOverSea temp =
                            new DefaultMarkerClusterForOverSea(getActivity(), markerInfo, proj, gridSize, clusterViewMap);
                    clusterList.add(temp);
                }
            }
        }
        
        // 添加点集合内的点
        mGoogleMap.clear();
        // Each cluster computes its final position and icon before its options are added, giving
        // one map marker per cluster.
        for (DefaultMarkerClusterForOverSea cluster : clusterList) {
            cluster.setPositionAndIcon();
            mGoogleMap.addMarker(cluster.getOptions());
        }
        
        // The clear above also removed the center marker, so it is drawn again on every reset.
        if (mCenterInfo != null)
        {
            addCenterInfoToMAp(mCenterInfo);
        }
    }
    
    /**
     * Cluster markers are recognized only by the exact title compared here; tapping one pans to it
     * and zooms in one level, and tapping any other marker opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        if ("聚合点".equals(marker.getTitle()))
        {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()),
                    new GoogleMap.CancelableCallback()
            {
                @Override
                public void onFinish()
                {
                    // Zoom runs in onFinish so it starts only after the pan completes; if the pan
                    // is cancelled, no zoom happens.
                    mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
                
                @Override
                public void onCancel()
                {
                
                }
            });
        }
        else
        {
            marker.showInfoWindow();
        }
        // Returning true consumes the click, so the map's default centering and info-window
        // behavior is skipped for both cases.
        return true;
    }
    
    @Override
    public void onInfoWindowClick(Marker marker)
    {
        String str = marker.getTitle();
        // Matches by station name, so when two stations share a name only the first in
        // mStationInfoList is used; a title with no match does nothing.
        for (StationInfo info : mStationInfoList)
        {
            if (info != null && info.getStationName() != null && info.getStationName().equals(str))
            {
                // 电站详情跳转
                onclickStationJump(info);
                break;
            }
        }
    }
    
    /**
     * Every camera move, including the animations started by this fragment, re-runs clustering
     * against the new view.
     */
    @Override
    public void onCameraChange(CameraPosition position)
    {
        resetMarks();
    }
    
    /**
     * <检查谷歌服务是否正常>
     * 
     * @return 谷歌服务是否正常 boolean
     */
    private boolean isGoogleServiceNormal()
    {
        boolean isOk = false;
        try
        {
            // Any code other than SUCCESS, or any exception from the check, is reported as
            // unavailable.
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            Log.i(TAG, "GooglePlayService errorCode = " + errorCode);
            if (errorCode == ConnectionResult.SUCCESS)
            {
                isOk = true;
            }
        }
        catch (Exception e)
        {
            // 如果调用此接口发生异常，说明谷歌服务无法调用
            isOk = false;
        }
        return isOk;
    }
    
    /**
     * <view转bitmap加载模式>
     */
    private Bitmap loadBitmapFromView(View v)
    {
        // Renders only when the view has not been measured yet, using its wrap-content size; a
        // view already measured with a positive height gives null.
        if (v.getMeasuredHeight() <= 0)
        {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
            return b;
        }
        return null;
    }
    
    /**
     * <view 转 bitmap>
     * 
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view)
    {
        // Destroying the old cache first keeps a stale image of an earlier text from being
        // returned.
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size, which then sets the layout and
        // bitmap size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The cache bitmap belongs to the view, so a separate immutable copy is returned for the
        // marker icon.
        return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

    private void onclickStationJump(final StationInfo info)
    {
        
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
    }

    /**
     * Receives clicks on flyt, registered in onViewCreated, and takes no action.
     */
    @Override
    public void onClick(View view)
    {
        
    }
}
