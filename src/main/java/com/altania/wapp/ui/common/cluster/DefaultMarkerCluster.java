/*
 * Supplies the default look for AMap clustering by answering every layout lookup and
 * view-binding hook with the base class's own default resource or setter. The constructor passes
 * its arguments straight to the base unchanged, so a subclass can override one hook and keep the
 * other defaults.
 */
package com.altania.wapp.ui.common.cluster;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.Map;

/**
 *  默认的聚合点
 * 
 *
 */
public class DefaultMarkerCluster extends BaseMarkerCluster
{

    public DefaultMarkerCluster(Activity activity, ClusterMarkerInfo markerInfo,
            Projection listener, int clusterGridSize, Map<Integer, View> markerBitmaps)
    {
        super(activity, markerInfo, listener, clusterGridSize, markerBitmaps);
        
    }

    @Override
    public int getClusterLayoutResid()
    {
        return getDefaultClusterLayoutResid();
    }

    @Override
    public int getMarkerLayoutResid()
    {
        return getDefaultMarkerLayoutResid();
    }

    @Override
    public void setMarkerView(View markerView)
    {
        setDefaultMarkerView(markerView);
        
    }

    @Override
    public void setClusterView(View clusterView, int clusterCount)
    {

        setDefaultClusterView(clusterView, clusterCount);
    }

}
