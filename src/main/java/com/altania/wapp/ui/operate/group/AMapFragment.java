/*
 * Shows a list of stations on an AMap map as clustered markers, plus one marker for the group
 * center, and passes taps on single-station markers to the hosting OperateOverViewActivity. The
 * map comes from the child SupportMapFragment when the view is created or resumed. setData stores
 * the station list and, once the map exists, addMarkersToMap rebuilds the marker list, the bounds
 * and the highest install value, hands them to a ClusterOverlay and then redraws the center marker
 * through addCenterInfoToMAp. Automatic camera moves in both methods run only while mapFirstState
 * is set. resetMarks groups the markers now on screen into grid-sized clusters and redraws them.
 */
package com.altania.wapp.ui.operate.group;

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
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.altania.wapp.ui.common.cluster.DomainMarkerCluster;
import com.altania.wapp.ui.common.clusteramap.ClusterClickListener;
import com.altania.wapp.ui.common.clusteramap.ClusterOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapFragment extends Fragment implements AMap.OnMapLoadedListener, ClusterClickListener,
        AMap.OnMapClickListener {

    private static final String TAG = "AMapFragment";

    /**
     * Null until setUpMapIfNeeded fetches it; setData and addCenterInfoToMAp skip all map work
     * while it is null.
     */
    public AMap mAMap;

    /**
     * Set by setData and again in the finally of addCenterInfoToMAp; while true, addMarkersToMap
     * and addCenterInfoToMAp move the camera.
     */
    private boolean mapFirstState;

    private List<StationInfo> mStationInfoList;

    private GroupCenterInfo mCenterInfo;

    /**
     * Screen size in pixels from the default display; only resetMarks reads width and height, as
     * the visible area for marker screen points.
     */
    private int width;

    private int height;

    /**
     * While true, the camera block of addCenterInfoToMAp centers on the group center or on a fixed
     * position; it is cleared at the end of the first pass through that block with mapFirstState
     * set.
     */
    private boolean mIsNotStationLatlng = true;

    /**
     * Created in setUpMapIfNeeded and renewed by addMarkersToMap, so the bounds hold only the
     * positions of the current station list.
     */
    private LatLngBounds.Builder mBuilder;

    /**
     * Records whether the last automatic camera move aimed at the stations (true) or at the group
     * center (false).
     */
    private boolean isStation = true;

    /**
     * One entry per station with usable coordinates. ClusterOverlay receives this same list
     * instance, so each rebuild refills the list in place. As a copy-on-write list, any iteration
     * sees a snapshot.
     */
    private List<DomainClusterMarkerInfo> markerInfoList = new CopyOnWriteArrayList<DomainClusterMarkerInfo>();

    /**
     * Scratch list that resetMarks refills with the markers whose screen point lies within width
     * by height.
     */
    private List<DomainClusterMarkerInfo> markerInfoListInView = new ArrayList<DomainClusterMarkerInfo>();

    /**
     * Created on the first addMarkersToMap pass and kept afterwards; later passes only update its
     * install maximum.
     */
    private ClusterOverlay mClusterOverlay;

    /**
     * Cluster grid size in dp. It is converted to pixels for ClusterOverlay but passed unconverted
     * to DomainMarkerCluster.
     */
    private int gridSize = 50;

    private boolean isMapLoaded = false;

    private Map<Integer, View> clusterViewMap = new HashMap<Integer, View>();

    /**
     * Largest install value among type-1 stations in the current list; reset to 0 on each rebuild
     * and stays 0 if no station qualifies.
     */
    private double installMax = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frg_group_amap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Map setup runs before the display metrics are read; the first marker pass does not use
        // width or height.
        setUpMapIfNeeded();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Covers the case where the map was not yet available in onViewCreated; does nothing once
        // mAMap is set.
        setUpMapIfNeeded();
    }

    /**
     * Stores the list and arms the first-display camera move. If the map is not ready yet,
     * setUpMapIfNeeded draws the stored list later.
     */
    public void setData(List<StationInfo> list) {

        mStationInfoList = list;
        mapFirstState = true;
        if (mAMap != null) {
            addMarkersToMap(list);
        }
    }

    /**
     * The info is kept even when the map is absent; addCenterInfoToMAp then returns early, and the
     * next addMarkersToMap pass draws it.
     */
    public void setCenterInfoData(GroupCenterInfo info) {

        mCenterInfo = info;
        addCenterInfoToMAp(mCenterInfo);
    }

    private void getData() {

        // The cast requires the host activity to be an OperateOverViewActivity.
        List<StationInfo> list = ((OperateOverViewActivity) getActivity()).getData();
        if (list != null) {
            setData(list);
        }

        if (mCenterInfo != null) {
            setCenterInfoData(mCenterInfo);
        }
    }

    /**
     * Rebuilds everything from the given list. Null stations are skipped, and so are stations
     * whose coordinates Utils reports as null or invalid; the rest go into both the bounds builder
     * and markerInfoList. Any exception, including one from a null list, is logged and ends the
     * pass.
     */
    private void addMarkersToMap(List<StationInfo> list) {


        try {
            // Clearing the map also removes the center marker, which is why setCenterInfoData runs
            // again after the loop.
            mAMap.clear();
            markerInfoList.clear();
            installMax = 0;
            mBuilder = new LatLngBounds.Builder();
            for (StationInfo info : list) {
                if (info == null) {
                    continue;
                }
                double latitude = info.getStationLatitude();
                double longitude = info.getStationLongitude();
                if (Utils.judgeLatlngIsNull(latitude, longitude)
                        || Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                    continue;
                }

                // Nudge latitudes off the poles
                if (latitude == 90) {
                    // Example: a latitude of exactly 90 becomes 89.999999; the longitude nudge
                    // below works the same way.
                    latitude = latitude - 1e-06;
                } else if (latitude == -90) {
                    latitude = latitude + 1e-06;
                }

                // Nudge longitudes off the +/-180 edges
                if (longitude == 180) {
                    longitude = longitude - 1e-06;
                } else if (longitude == -180) {
                    longitude = longitude + 1e-06;
                }

                LatLng station = new LatLng(latitude, longitude);
                mBuilder.include(station);
                MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(station)
                        .draggable(false);
                DomainClusterMarkerInfo clusterInfo = new DomainClusterMarkerInfo(markerOptions, info);
                markerInfoList.add(clusterInfo);
                // Example: type-1 installs of 30 and 120 and a type-2 install of 500 give an
                // installMax of 120.
                if (info.getType() == 1 && info.getInstall() > installMax) {
                    installMax = info.getInstall();
                }
            }
            // The overlay holds the markerInfoList reference passed here, so later passes reuse it
            // rather than build a new overlay.
            if (mClusterOverlay == null) {
                mClusterOverlay =
                        new ClusterOverlay(mAMap, markerInfoList, Utils.dp2Px(getContext(), gridSize), getContext());
                mClusterOverlay.setOnClusterClickListener(this);
            }

            mClusterOverlay.setInstallMax(installMax);
            setCenterInfoData(mCenterInfo);
            if (mapFirstState) {
                isStation = true;
                // Reads the raw first entry of mStationInfoList, not markerInfoList. A station
                // dropped only for invalid coordinates is still targeted, while null coordinates
                // return before any camera move.
                if (mStationInfoList.size() == 1) {

                    StationInfo info = mStationInfoList.get(0);
                    double latitude = info.getStationLatitude();
                    double longitude = info.getStationLongitude();
                    if (Utils.judgeLatlngIsNull(latitude, longitude)) {
                        return;
                    }
                    LatLng station = new LatLng(latitude, longitude);
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(station, mAMap.getMinZoomLevel()));
                } else {
                    // Any list size other than one fits the camera to the collected bounds, padded
                    // by map_padding_markershow.
                    LatLngBounds latLngBounds = mBuilder.build();
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, getContext()
                            .getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                }


            }
        } catch (Exception e) {
            Log.e(TAG, "addMarkersToMap:", e);
        }
    }

    /**
     * Adds the center marker only for an OK result code with non-null coordinates. It is built
     * from an inflated layout rendered to a bitmap, with a z-index of 5.0. The camera logic
     * afterwards runs regardless of the result code.
     */
    private void addCenterInfoToMAp(GroupCenterInfo centerInfo) {

        if (mAMap == null) {
            return;
        }

        if (centerInfo == null) {
            return;
        }

        // These stay Double.MIN_VALUE when the result code is not OK, and the camera block below
        // tests them with Utils.judgeLatlngIsNull.
        double latitude = Double.MIN_VALUE;
        double longitude = Double.MIN_VALUE;

        if (ServerRet.OK == centerInfo.getRetCode()) {
            String centerName = centerInfo.getGroupCenterName();
            latitude = centerInfo.getGroupLatitude();
            longitude = centerInfo.getGroupLongitude();

            if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                LatLng middle = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(middle).draggable(false);
                View markerView = View.inflate(getContext(), R.layout.amap_marker_texthome, null);
                ImageView markerImage = (ImageView) markerView.findViewById(R.id.iv_marker2);
                TextView markerText = (TextView) markerView.findViewById(R.id.tv_marker_name2);
                markerImage.setBackgroundResource(R.drawable.ic_group_amap_head);
                markerText.setText(centerName);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromView(markerView);
                markerOptions.icon(bd);
                markerOptions.zIndex(5.0f);
                mAMap.addMarker(markerOptions);
            }
        } else {
            Log.i(TAG, "addCenterInfoToMAp failed");
        }

        try {
            // Only move the camera on the first display; later calls keep the current view
            if (mapFirstState) {
                if (mIsNotStationLatlng) {
                    // Center on the group center, or on a default position when it has no coordinates
                    isStation = false;

                    // With no usable center coordinates, the camera falls back to a fixed position
                    // at the minimum zoom level.
                    if (Utils.judgeLatlngIsNull(latitude, longitude)) {
                        Log.e(TAG, "mIsNotStationLatlng");
                        LatLng position = new LatLng(38.560702, 97.970656);
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, mAMap.getMinZoomLevel()));
                    } else {
                        if (!Utils.judgeLatlngIsNull(latitude, longitude)) {
                            LatLng middle = new LatLng(latitude, longitude);
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(middle, mAMap.getMinZoomLevel()));
                        }
                    }
                }
                mIsNotStationLatlng = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "addCenterInfoToMAp judge is the first post", e);
        } finally {
            // Sets mapFirstState back to true whether the camera block was skipped, ran or threw.
            mapFirstState = true;
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    /**
     * The first call takes the map from the view_amap child fragment, which must be a
     * SupportMapFragment. It then turns off scale, zoom, rotate and tilt controls, zooms to the
     * minimum level and draws any stored list. A null mStationInfoList clears the map and is then
     * logged by addMarkersToMap.
     */
    private void setUpMapIfNeeded() {
        if (mAMap == null) {
            mAMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_amap)).getMap();
            mAMap.setOnMapClickListener(this);
            UiSettings settings = mAMap.getUiSettings();
            settings.setScaleControlsEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getMinZoomLevel()));

            mBuilder = new LatLngBounds.Builder();
            addMarkersToMap(mStationInfoList);

        }
    }

    private void resetMarks() {

        Projection projection = mAMap.getProjection();
        markerInfoListInView.clear();
        // Collect the markers that are inside the current screen
        for (DomainClusterMarkerInfo info : markerInfoList) {

            Point point = projection.toScreenLocation(info.getMarkerOptions().getPosition());
            // Points on the screen edge count as inside: x from 0 to width and y from 0 to height,
            // inclusive.
            if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
                // out of range
            } else {
                markerInfoListInView.add(info);
            }
        }
        // Group the visible markers into clusters, each cluster covering a grid-sized bounds box
        ArrayList<DomainMarkerCluster> clusterArrayList = new ArrayList<DomainMarkerCluster>();
        for (DomainClusterMarkerInfo info : markerInfoListInView) {
            // Domain type "1" markers always get their own cluster; others join the first non-"1" cluster
            // whose bounds contain them, or start a new cluster
            if (clusterArrayList.isEmpty() || "1".equals(info.getStationInfo().getDomainType())) {
                clusterArrayList.add(new DomainMarkerCluster(getActivity(), info, projection, gridSize,
                        clusterViewMap, installMax));
            } else {
                boolean isAdd = false;
                int i = 0;
                // Clusters are tried in creation order, so a marker inside several bounds joins
                // only the earliest one.
                for (DomainMarkerCluster cluster : clusterArrayList) {
                    i++;
                    Log.e(" x ", "x=" + i);
                    LatLngBounds bounds = cluster.getBounds();
                    if (bounds != null && !"1".equals(cluster.getStationInfo().getDomainType())
                            && bounds.contains(info.getMarkerOptions().getPosition())) {
                        cluster.addMarker(info);
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    clusterArrayList.add(new DomainMarkerCluster(getActivity(), info, projection, gridSize,
                            clusterViewMap, installMax));
                }
            }

        }
        // Redraw the map with one marker per cluster
        mAMap.clear();
        for (DomainMarkerCluster cluster : clusterArrayList) {
            cluster.setPositionAndIcon();
            Marker mMarker = mAMap.addMarker(cluster.getOptions());
            // Each marker carries a Message whose obj is the cluster's StationInfo, so the station
            // can be read back from the marker.
            Message message = new Message();
            message.obj = cluster.getStationInfo();
            mMarker.setObject(message);
        }
        // The center marker is redrawn because the clear above removed it.
        if (mCenterInfo != null) {
            addCenterInfoToMAp(mCenterInfo);
        }
    }

    private void onclickStationJump(StationInfo info) {
        ((OperateOverViewActivity) getActivity()).onclickStationJump(info);
    }

    /**
     * A marker whose title matches the fixed cluster-point string pans to its position and then
     * zooms in one step. Otherwise the first item's station is opened through the host activity,
     * and a null or empty item list does nothing.
     */
    @Override
    public void onClusterClick(Marker marker, List<DomainClusterMarkerInfo> clusterItems) {
        if ("\u805a\u5408\u70b9".equals(marker.getTitle())) {
            // Center on the cluster first, then zoom in
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()),
                    new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            // The zoom is chained in onFinish so it starts only after the pan
                            // completes; a cancelled pan skips it.
                            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if ((clusterItems == null) || (clusterItems.size() < 1)) {
            return;
        } else {
            StationInfo info = (StationInfo) clusterItems.get(0).getStationInfo();
            onclickStationJump(info);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }
}
