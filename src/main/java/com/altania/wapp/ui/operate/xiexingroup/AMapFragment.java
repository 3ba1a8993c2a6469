/*
 * AMap map of the group O&M home (OperateOverViewFragmentNew in MainTabLayoutActivity; also the
 * unreached OperateOverViewActivity and OperateOverViewActivityNew). It shows the sub-domains or
 * stations of the current level (BigScreenLevelInfo.SubDomain) as markers through ClusterOverlay:
 * a level of stations only is clustered (setGridSize(50)), a level of sub-domains is not
 * (setGridSize(0)); a sub-domain marker is sized by its capacity. Each new data set moves the
 * camera to take in all markers. Tapping a cluster centres on it and zooms in one level
 * (ZoomInCancelableCallback); tapping a single marker opens it through the host's
 * onclickStationJump. setAmapFirstPosition shows the device's last known position until the first
 * data set arrives.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altania.wapp.R;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;
import com.altania.wapp.ui.common.clusteramap.ClusterClickListener;
import com.altania.wapp.ui.common.clusteramap.ClusterOverlay;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.OperateOverViewFragmentNew;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapFragment extends Fragment implements AMap.OnMapLoadedListener, ClusterClickListener,
        AMap.OnMapClickListener {

    private static final String TAG = "AMapFragment";

    /** tag under which MainTabLayoutActivity adds the home fragment */
    private static final String HOME_FRAGMENT_TAG = "operateOverViewFragmentNewTag";

    /** null until setUpMapIfNeeded; until then setData only stores the list */
    public AMap mAMap;

    private List<BigScreenLevelInfo.SubDomain> mSubDomainList;

    /** true while the camera still has to be moved onto the current data set */
    private boolean mapFirstState;

    /** cleared and refilled in place: ClusterOverlay keeps this instance */
    private final List<DomainClusterMarkerInfo> markerInfoList = new CopyOnWriteArrayList<DomainClusterMarkerInfo>();

    private ClusterOverlay mClusterOverlay;

    /** cluster grid in dp; 0 shows every marker on its own */
    private int gridSize = 50;

    /** largest capacity among the sub-domains (domain type "1") of the data set */
    private double installMax = 0;

    private boolean isMapLoaded = false;

    /** device position shown until the first data set arrives */
    private LatLng mFirstPosition;

    private final Handler mHandler = new AMapFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_group_amap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpMapIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        // The map belongs to the view; a new view gets a new map and the data is drawn again.
        mAMap = null;
        mapFirstState = true;
    }

    /** cluster grid in dp for the next drawing: 50 for a level of stations, 0 for sub-domains */
    public void setGridSize(int size) {
        gridSize = size;
        if (mClusterOverlay != null && getContext() != null) {
            mClusterOverlay.setClusterSize(Utils.dp2Px(getContext(), gridSize));
        }
    }

    /** shows the sub-domains / stations of the level and moves the camera onto them */
    public void setData(List<BigScreenLevelInfo.SubDomain> list) {
        mSubDomainList = list;
        mapFirstState = true;
        if (mAMap != null) {
            addMarkersToMap(list);
        }
    }

    /** centres the map on the device's last known position (asked for once by the home) */
    public void setAmapFirstPosition() {
        mHandler.post(new AMapLocationRunnable(this));
    }

    /** reads the device's last known position; used only while no data set is shown */
    void getLocation() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "getLocation", e);
            return;
        }
        if (best == null) {
            return;
        }
        mFirstPosition = new LatLng(best.getLatitude(), best.getLongitude());
        if (mAMap != null && mSubDomainList == null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mFirstPosition));
        }
    }

    private void setUpMapIfNeeded() {
        if (mAMap != null || getView() == null) {
            return;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.view_amap);
        if (mapFragment == null) {
            return;
        }
        mAMap = mapFragment.getMap();
        if (mAMap == null) {
            return;
        }
        mAMap.setOnMapClickListener(this);
        mAMap.setOnMapLoadedListener(this);
        UiSettings settings = mAMap.getUiSettings();
        settings.setScaleControlsEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(mAMap.getMinZoomLevel()));
        if (mSubDomainList != null) {
            addMarkersToMap(mSubDomainList);
        } else if (mFirstPosition != null) {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mFirstPosition));
        }
    }

    private void addMarkersToMap(List<BigScreenLevelInfo.SubDomain> list) {
        try {
            mAMap.clear();
            markerInfoList.clear();
            installMax = 0;
            if (list != null) {
                for (BigScreenLevelInfo.SubDomain info : list) {
                    if (info == null) {
                        continue;
                    }
                    double latitude = info.getLat();
                    double longitude = info.getLng();
                    // Entries without usable coordinates get no marker.
                    if (Utils.judgeLatlngIsNull(latitude, longitude)
                            || Utils.judgeLatlngIsInvalid(latitude, longitude)) {
                        continue;
                    }
                    // Keep the points strictly inside the valid range.
                    if (latitude == 90) {
                        latitude = latitude - 1e-06;
                    } else if (latitude == -90) {
                        latitude = latitude + 1e-06;
                    }
                    if (longitude == 180) {
                        longitude = longitude - 1e-06;
                    } else if (longitude == -180) {
                        longitude = longitude + 1e-06;
                    }
                    MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(latitude, longitude)).draggable(false);
                    markerInfoList.add(new DomainClusterMarkerInfo(markerOptions, info));
                    if ("1".equals(info.getDomainType()) && info.getInstall() > installMax) {
                        installMax = info.getInstall();
                    }
                }
            }
            if (mClusterOverlay == null) {
                mClusterOverlay = new ClusterOverlay(mAMap, markerInfoList, Utils.dp2Px(getContext(), gridSize),
                        getContext());
                mClusterOverlay.setOnClusterClickListener(this);
            } else {
                mClusterOverlay.setClusterSize(Utils.dp2Px(getContext(), gridSize));
            }
            // The camera is moved onto the markers once per data set.
            mClusterOverlay.setInstallMax(installMax, mapFirstState);
            mapFirstState = false;
        } catch (Exception e) {
            Log.e(TAG, "addMarkersToMap:", e);
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onClusterClick(Marker marker, List<DomainClusterMarkerInfo> clusterItems) {
        if ("\u805a\u5408\u70b9".equals(marker.getTitle())) {
            // centre on the cluster, then zoom in one level
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()),
                    new ZoomInCancelableCallback(this));
        } else if (clusterItems != null && !clusterItems.isEmpty()) {
            onclickStationJump((BigScreenLevelInfo.SubDomain) clusterItems.get(0).getStationInfo());
        }
    }

    /** hands the tapped sub-domain or station to the screen that shows this map */
    private void onclickStationJump(BigScreenLevelInfo.SubDomain info) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OperateOverViewActivity) {
            ((OperateOverViewActivity) activity).onclickStationJump(info);
        } else if (activity instanceof OperateOverViewActivityNew) {
            ((OperateOverViewActivityNew) activity).onclickStationJump(info);
        } else if (activity != null) {
            Fragment home = activity.getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
            if (home instanceof OperateOverViewFragmentNew) {
                ((OperateOverViewFragmentNew) home).onclickStationJump(info);
            }
        }
    }
}
