/*
 * Callback invoked with the clicked marker and the marker infos of its cluster.
 */
package com.altania.wapp.ui.common.clusteramap;

import com.amap.api.maps.model.Marker;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;

import java.util.List;

public interface ClusterClickListener {
    void onClusterClick(final Marker cluster, final List<DomainClusterMarkerInfo> mClusterItems);
}
