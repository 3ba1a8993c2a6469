/*
 * Holds one station marker for AMap clustering: its AMap MarkerOptions, the station it represents,
 * and a view. The view starts null until setMarkerView attaches one, so one inflated view can be
 * kept with the marker.
 */
package com.altania.wapp.ui.common.cluster;

import android.view.View;

import com.amap.api.maps.model.MarkerOptions;

public class ClusterMarkerInfo
{

    private MarkerOptions markerOptions;

    private IClusterStationInfo stationInfo;

    private View markerView;

    public ClusterMarkerInfo(MarkerOptions markerOptions,
            IClusterStationInfo stationInfo)
    {
        this.markerOptions = markerOptions;
        this.stationInfo = stationInfo;
    }

    public MarkerOptions getMarkerOptions()
    {
        return markerOptions;
    }

    public View getMarkerView()
    {
        return markerView;
    }

    public IClusterStationInfo getStationInfo()
    {
        return stationInfo;
    }

    public void setMarkerView(View markerView)
    {
        this.markerView = markerView;
    }
}
