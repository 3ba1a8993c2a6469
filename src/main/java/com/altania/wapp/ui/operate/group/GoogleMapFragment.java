/*
 * Shows a group's stations on a Google map inside a fragment, merging the station markers that
 * fall on screen into clusters and adding a separate group-center marker. onViewCreated checks
 * Play Services, embeds a SupportMapFragment and requests the map asynchronously. onMapReady
 * configures the map and pulls data through getData from the host OperateOverViewActivity. setData
 * turns stations into marker infos and camera bounds, and resetMarks clusters and redraws them and
 * then re-adds the center marker; every camera change runs resetMarks again. The flags
 * mapFirstState and mIsNotStationLatlng decide when the camera is moved, and clicking a station's
 * info window hands that station back to the activity.
 */
package com.altania.wapp.ui.operate.group;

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

public class GoogleMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener, View.OnClickListener
{
    private static final String TAG = "GoogleMapFragment";

    /**
     * Null until onMapReady assigns it; the drawing methods dereference it inside try blocks, so
     * calls made before the map is ready end in their catch blocks and draw nothing.
     */
    public GoogleMap mGoogleMap;

    /**
     * Lets onResume reload data only after onMapReady has run; it stays false if Play Services
     * were unavailable, because getMapAsync is then never called.
     */
    private boolean isMapLoaded = false;

    private List<StationInfo> mStationInfoList = new ArrayList<StationInfo>();

    /**
     * True until the first center-marker pass that runs with mapFirstState set; only that pass
     * moves the camera to the group center or to the default point.
     */
    private boolean mIsNotStationLatlng = true;

    private boolean isStation = true;

    private GroupCenterInfo mCenterInfo;

    /**
     * Set by setData so addMarkersToMap fits the camera to the stations; the center-marker pass
     * also reads it and sets it true again in its finally block.
     */
    private boolean mapFirstState;

    private LatLngBounds.Builder mBuilder;

    /**
     * Full display size in pixels, not the map view's size; resetMarks uses it as the visible
     * rectangle.
     */
    private int width, height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_group_google, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView gmsRemoteUnavailableTxt = (TextView) view.findViewById(R.id.gms_unavailable_txt);
        flyt = (FrameLayout) view.findViewById(R.id.flyt);
        flyt.setOnClickListener(this);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // Without Play Services the map fragment is never attached, the unavailable text stays
        // visible and no map callback arrives.
        if (!isGoogleServiceNormal()){
            mapFragment.setUserVisibleHint(false);
        }else {
            gmsRemoteUnavailableTxt.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_google_map, mapFragment);
            fragmentTransaction.commit();
            mapFragment.getMapAsync(this);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

    }


    @Override
    public void onResume()
    {
        super.onResume();
        if (isMapLoaded)
        {
            getData();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "onMapReady");
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);
        isMapLoaded = true;
        // Fresh bounds builder; addMarkersToMap replaces it on each pass anyway.
        mBuilder = new LatLngBounds.Builder();
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnCameraChangeListener(this);
        mGoogleMap.setOnInfoWindowClickListener(this);
        // Starts fully zoomed out so the first clustering pass sees a wide view before any
        // data-driven camera move.
        mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMinZoomLevel()));
        getData();
    }

    public void setData(List<StationInfo> list)
    {
        mStationInfoList = list;
        mapFirstState = true;
        // The list is stored even when drawing is skipped, because onInfoWindowClick searches it.
        if(isGoogleServiceNormal()){
            addMarkersToMap(mStationInfoList);
        }

    }

    public void setCenterInfoData(GroupCenterInfo centerInfo)
    {
        mCenterInfo = centerInfo;
        addCenterInfoToMAp(mCenterInfo);
    }

    private void getData()
    {
        // The host must be OperateOverViewActivity; any other activity makes this cast throw
        // ClassCastException.
        OperateOverViewActivity activity = (OperateOverViewActivity) getActivity();
        List<StationInfo> stationInfoList = activity.getData();
        if (null != stationInfoList)
        {
            setData(stationInfoList);
        }

        // mCenterInfo is set only through setCenterInfoData, so this redraws a center supplied
        // earlier.
        if (null != mCenterInfo)
        {
            setCenterInfoData(mCenterInfo);
        }
    }

    private List<ClusterMarkerInfoForOverSea> markerInfoList = new ArrayList<>();
    private List<ClusterMarkerInfoForOverSea> markerInfoListInView = new ArrayList<>();

    private int gridSize = 100;

    private FrameLayout flyt;

    /**
     * 为地图打标
     */
    private void addMarkersToMap(List<StationInfo> stationInfoList)
    {
        // Clearing removes the center marker too; resetMarks adds it back after the station
        // clusters.
        mGoogleMap.clear();
        markerInfoList.clear();
        mBuilder = new LatLngBounds.Builder();
        try {
            for (StationInfo info : stationInfoList) {
                if(info!=null) {
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    // 经纬度为非法值，不展示
                    if (Utils.judgeLatlngIsNull(latitude, longitude) || Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                        continue;
                    } else {
                        // 临界点时，取近似值
                        if (latitude == 90) {
                            latitude -= 0.000001;
                        } else if (latitude == -90) {
                            latitude += 0.000001;
                        }
                        // LatLng maps a longitude of 180 to -180, so the nudge keeps edge points
                        // on their side, e.g. 180 becomes 179.999999 and -90 latitude becomes
                        // -89.999999.
                        if (longitude == 180) {
                            longitude -= 0.000001;
                        } else if (longitude == -180) {
                            longitude += 0.000001;
                        }

                        LatLng latLng = new LatLng(latitude, longitude);
                        // mBuilder is recreated at the start of each pass, so the bounds cover only
                        // the valid stations of the current list.
                        mBuilder.include(latLng);
                        // The station name is the title, and onInfoWindowClick matches that title
                        // back to a station, so the name doubles as the lookup key.
                        MarkerOptions markerOption = new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .position(latLng)
                                .draggable(false)
                                .title(info.getStationName());
                        ClusterMarkerInfoForOverSea markerInfo = new ClusterMarkerInfoForOverSea(markerOption, info);
                        markerInfoList.add(markerInfo);
                    }
                }
            }
            // Clustering runs before the camera animation, so it uses the projection of the
            // current camera, not the target one.
            resetMarks();
            if (mapFirstState) {
                isStation = true;
                // The size check counts the whole list, including null or invalid entries; one
                // station is centered at minimum zoom if its coordinates are not judged null.
                if (mStationInfoList.size() == 1) {
                    StationInfo info = mStationInfoList.get(0);
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getMinZoomLevel()));
                    }
                } else {
                    // build throws IllegalStateException when no point was included, e.g. an empty
                    // list or all coordinates invalid; the catch below then leaves the camera
                    // where it is.
                    LatLngBounds bounds = mBuilder.build();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                            getContext().getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passed to every cluster that resetMarks creates and kept across passes.
     */
    private Map<Integer, View> clusterViewMap = new HashMap<>();

    /**
     * 为地图上打集团中心标
     *
     * @param info 集团中心数据
     */
    private void addCenterInfoToMAp(GroupCenterInfo info)
    {
        try {
            if(!isGoogleServiceNormal()) {
                return;
            }
            // If the return code is not OK these placeholders reach the camera step unchanged,
            // where judgeLatlngIsNull decides between them and the default center.
            double latitude = Double.MIN_VALUE;
            double longitude = Double.MIN_VALUE;
            if (ServerRet.OK == info.getRetCode()) {
                String centerName = info.getGroupCenterName();
                latitude = info.getGroupLatitude();
                longitude = info.getGroupLongitude();
                if (Utils.judgeLatlngIsNull(latitude, longitude)) {
                    // 不展示
                } else {
                    LatLng latLng = new LatLng(latitude, longitude);
                    MarkerOptions markerOption = new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLng)
                            .draggable(false);

                    // The marker icon is an inflated layout with the center's image and name,
                    // rendered into a bitmap by getViewBitmap because markers take bitmap icons.
                    View home = android.view.View.inflate(getContext(), R.layout.amap_marker_texthome, null);

                    ImageView homeImg = (ImageView) home.findViewById(R.id.iv_marker2);
                    TextView homeText = (TextView) home.findViewById(R.id.tv_marker_name2);
                    homeImg.setBackgroundResource(R.drawable.ic_group_amap_head);
                    homeText.setText(centerName);
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(home)));

                    Log.i(TAG,"---mGoogleMap---:"+mGoogleMap);
                    // This marker has no title, so onInfoWindowClick finds no station for it.
                    mGoogleMap.addMarker(markerOption);
                }
            } else {
                Log.i(TAG, "addCenterInfoToMAp failed");
            }

            // The camera moves here only when mapFirstState and mIsNotStationLatlng are both true;
            // mIsNotStationLatlng is then cleared, so later passes, including those from camera
            // changes, leave the camera alone.
            try {
                if (mapFirstState) {
                    if (mIsNotStationLatlng) {
                        isStation = false;
                        if (Utils.judgeLatlngIsNull(latitude, longitude)) {
                            Log.e(TAG, "mIsNotStationLatlng");
                            // 默认地图中心
                            latitude = 38.560702;
                            longitude = 97.970656;
                            LatLng latLng = new LatLng(latitude, longitude);
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getMinZoomLevel()));
                        } else {
                            LatLng latLng = new LatLng(latitude, longitude);
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mGoogleMap.getMinZoomLevel()));
                        }
                    }
                    mIsNotStationLatlng = false;
                }
            } catch (Exception e) {
                Log.e(TAG, "addCenterInfoToMAp judge is the first post", e);
            } finally {
                // Leaves mapFirstState true whether or not the camera step threw.
                mapFirstState = true;
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
    }

    @Override
    public void onMapClick(LatLng point) {
    }

    /**
     * Rebuilds every marker on the map from the current projection; called after each marker build
     * and on every camera change.
     */
    private void resetMarks(){
        Projection projection= mGoogleMap.getProjection();
        markerInfoListInView.clear();
        for(ClusterMarkerInfoForOverSea markerInfo : markerInfoList){
            Point pixel = projection.toScreenLocation(markerInfo.getMarkerOptions().getPosition());
            // Markers outside the display rectangle are left off the map entirely until the camera
            // brings them into view.
            if(pixel.x>=0&&pixel.y>=0&&pixel.x<=width&&pixel.y<=height){
                markerInfoListInView.add(markerInfo);
            }
        }
        ArrayList<DefaultMarkerClusterForOverSea> clusters = new ArrayList<>();
        // Greedy grouping in list order: each marker joins the first cluster whose bounds contain
        // its position, else it starts a new cluster with grid size gridSize. E.g. with markers A,
        // B, C where B lies inside A's cluster bounds and C does not, the map shows two markers.
        for(ClusterMarkerInfoForOverSea markerInfo : markerInfoListInView) {
            // 尝试添加到一个已有的点集合
            // 若都不存在，那么添加一个新的
            if (clusters.isEmpty()) {
                clusters.add(new DefaultMarkerClusterForOverSea(getActivity(),markerInfo,projection, gridSize,clusterViewMap));
                continue;
            }
            boolean added=false;
            for (DefaultMarkerClusterForOverSea cluster : clusters) {
                if (cluster.getBounds().contains(markerInfo.getMarkerOptions().getPosition())) {
                    cluster.addMarker(markerInfo);
                    added = true;
                    break;
                }
            }
            if(!added){
                clusters.add(new DefaultMarkerClusterForOverSea(getActivity(),markerInfo,projection, gridSize,clusterViewMap));
            }
        }
        // Clears the raw markers and the old center marker before drawing one marker per cluster.
        mGoogleMap.clear();
        for (DefaultMarkerClusterForOverSea clusterView : clusters) {
            clusterView.setPositionAndIcon();
            mGoogleMap.addMarker(clusterView.getOptions());
        }
        // Re-adding the center also reruns its camera logic, which moves the camera only on its
        // first pass.
        if(null!=mCenterInfo){
            addCenterInfoToMAp(mCenterInfo);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Cluster markers are recognised only by this title string, so it must match the title the
        // cluster class sets. Pans to the cluster, then zooms in one level once the pan finishes;
        // a cancelled pan does nothing.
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
            // Returning true consumes the click and suppresses the map's default centering, so
            // station markers show their info window explicitly.
            return true;
        }else {
            marker.showInfoWindow();
            return true;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        String title = marker.getTitle();
        // The first station whose name equals the marker title wins, so stations sharing a name
        // all lead to the first one.
        for (StationInfo info : mStationInfoList)
        {
            if (info != null && info.getStationName() != null && info.getStationName().equals(title))
            {
                onclickStationJump(info);
                break;
            }
        }
    }

    private void onclickStationJump(StationInfo info)
    {
        // Same host-activity cast requirement as getData.
        OperateOverViewActivity activity = (OperateOverViewActivity) getActivity();
        activity.onclickStationJump(info);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        // 地图改变，重新聚合Marker
        resetMarks();
    }

    /**
     * Any exception from the availability check counts as unavailable; only
     * ConnectionResult.SUCCESS yields true.
     */
    private boolean isGoogleServiceNormal() {
        boolean isNormal = false;
        try {
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
            Log.i(TAG,"GooglePlayService errorCode = "+errorCode);
            if(errorCode == ConnectionResult.SUCCESS){
                isNormal = true;
            }else{
                isNormal = false;
            }
        }catch(Exception e){
            isNormal = false;
        }
        return isNormal;
    }

    @Override
    public void onClick(View v) {
    }

    private Bitmap loadBitmapFromView(View v) {
        Bitmap b=null;
        if (v.getMeasuredHeight() <= 0) {
            v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        }
        return b;
    }

    public static Bitmap getViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        // Destroying the cache before measuring keeps a stale bitmap from an earlier render from
        // being reused.
        v.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size, since the inflated view has no
        // parent to size it.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // The copy gives the marker a bitmap separate from the view's drawing cache; ARGB_8888
        // keeps transparency around the icon.
        return v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }
}
