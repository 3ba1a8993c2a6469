/*
 * Google Maps counterpart of ClusterMarkerInfo, pairing Google MarkerOptions with a station and a
 * view. BaseMarkerClusterForOverSea reads its options and station, and on the first single-marker
 * render it inflates a view and stores it here for later renders.
 */
package com.altania.wapp.ui.common.cluster;

import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;

public class ClusterMarkerInfoForOverSea
{

    private MarkerOptions markerOptions;

    private IClusterStationInfo stationInfo;

    private View markerView;

    public ClusterMarkerInfoForOverSea(MarkerOptions markerOptions,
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
