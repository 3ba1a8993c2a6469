/*
 * Groups station markers on an AMap view into one cluster. The constructor takes the seed marker's
 * position, pads its screen point by range pixels each way and projects the corners back into a
 * LatLngBounds. Further markers join through addMarker, then setPositionAndIcon renders either the
 * lone marker's own view or a count view at the average coordinates. Subclasses pick layouts and
 * fill views through the abstract hooks, often by calling the default versions. Rendered views
 * become bitmaps on the one MarkerOptions, and cluster views are cached per marker count in a
 * caller-supplied map. (The AMap counterpart of BaseMarkerClusterForOverSea.)
 */
package com.altania.wapp.ui.common.cluster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

import java.util.ArrayList;
import java.util.Map;

public abstract class BaseMarkerCluster
{

    public static final String CLUSTER_TITLE = "聚合点";

    private static final String TAG = "MarkerCluster";

    private Activity activity;

    private IClusterStationInfo stationInfo;

    /**
     * One instance is changed in place by the constructor and the render methods; setOptions
     * replaces it outright.
     */
    private MarkerOptions options = new MarkerOptions();

    private ArrayList<ClusterMarkerInfo> includeMarkers;

    private LatLngBounds bounds;

    /**
     * Set only when setPositionAndIcon sees two or more markers; for a single marker it stays
     * null.
     */
    private LatLng clusterPosition;

    /**
     * Maps a marker count to an inflated cluster view, so clusters of equal size share one view;
     * this works because every render copies the view into a new bitmap before the next cluster
     * refills it.
     */
    Map<Integer, View> clusterView;

    public BaseMarkerCluster(Activity activity, ClusterMarkerInfo markerInfo,
            Projection aMap, int range, Map<Integer, View> clusterView)
    {
        this.activity = activity;
        this.clusterView = clusterView;

        Point centerPoint = aMap.toScreenLocation(markerInfo.getMarkerOptions()
                .getPosition());
        // Screen y grows downward, so this point lies lower-left and the next one upper-right,
        // giving the southwest and northeast corners. Example: centre (100, 200) with range 30
        // gives (70, 230) and (130, 170).
        Point leftTopPoint = new Point(centerPoint.x - range, centerPoint.y
                + range);
        Point riportbottomPoint = new Point(centerPoint.x + range,
                centerPoint.y - range);

        LatLng southwest = aMap.fromScreenLocation(leftTopPoint);
        LatLng northeast = aMap.fromScreenLocation(riportbottomPoint);

        try
        {
            this.bounds = new LatLngBounds(southwest, northeast);
        }
        catch (Exception e)
        {
            // The exception is only logged, so bounds stays null and getBounds returns null.
            Log.e(TAG, "bounds 异常");
        }
        includeMarkers = new ArrayList<ClusterMarkerInfo>();
        includeMarkers.add(markerInfo);

        stationInfo = markerInfo.getStationInfo();
        // The cluster options start from the seed marker's title, position and snippet; a
        // one-marker cluster keeps them and only gains the rendered bitmap.
        options.anchor(0.5f, 0.5f)
                .title(markerInfo.getMarkerOptions()
                        .getTitle())
                .position(markerInfo.getMarkerOptions()
                        .getPosition())
                .snippet(markerInfo.getMarkerOptions()
                        .getSnippet());
    }

    /**
     * Duplicates are not checked and bounds is not widened, so the area stays the one computed
     * around the seed marker.
     */
    public void addMarker(ClusterMarkerInfo newMarkerItem)
    {
        this.includeMarkers.add(newMarkerItem);
    }

    public LatLngBounds getBounds()
    {
        return this.bounds;
    }

    public LatLng getClusterPosition()
    {
        return clusterPosition;
    }

    public abstract int getClusterLayoutResid();

    protected int getDefaultClusterLayoutResid()
    {
        return R.layout.group_cluster_view;
    }

    public abstract int getMarkerLayoutResid();

    protected int getDefaultMarkerLayoutResid()
    {
        return R.layout.amap_marker_text;
    }

    public int getMarkerNum()
    {
        return includeMarkers.size();
    }

    public MarkerOptions getOptions()
    {
        return options;
    }

    public IClusterStationInfo getStationInfo()
    {
        return stationInfo;
    }

    public abstract void setClusterView(View clusterView, int aggrNum);

    /**
     * The layout must contain my_car_num and my_car_bg; the background drawable is the same for
     * every aggrNum.
     */
    protected void setDefaultClusterView(View clusterView, int aggrNum)
    {
        TextView textViewNum = (TextView) clusterView.findViewById(R.id.my_car_num);

        RelativeLayout carBg = (RelativeLayout) clusterView.findViewById(R.id.my_car_bg);
        carBg.setBackgroundResource(R.drawable.marker_cluster_10);

        textViewNum.setText(String.valueOf(aggrNum));
    }

    public abstract void setMarkerView(View markerView);

    /**
     * Station type 1 gets the plain icons and any other type gets the distribution ones. States
     * not listed fall through to the online icon, and household stations always get the household
     * icon. The result is also passed as a bitmap to options.
     */
    protected void setDefaultMarkerView(View markerView)
    {
        ImageView iv_marker = (ImageView) markerView.findViewById(R.id.iv_marker);
        TextView tv_markerName = (TextView) markerView.findViewById(R.id.tv_marker_name);
        if (!stationInfo.isHouseHold())
        {
            switch (stationInfo.getStationState())
            {
                case BUILDING:
                    if (1 == stationInfo.getStationType())
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_building);
                    }
                    else
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_distribution_building);
                    }
                    break;
                case UNBUILD:
                    if (1 == stationInfo.getStationType())
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_unbuild);
                    }
                    else
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_distribution_unbuild);
                    }
                    break;
                case MERGER:
                    if (1 == stationInfo.getStationType())
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_merger_listitem);
                    }
                    else
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_distribution_merger_listitem);
                    }
                    break;
                default:
                    if (1 == stationInfo.getStationType())
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_online);
                    }
                    else
                    {
                        iv_marker.setBackgroundResource(R.drawable.icon_distribution_online);
                    }
                    break;
            }
        }
        else
        {
            if (stationInfo.isHouseHold())
            {
                iv_marker.setBackgroundResource(R.drawable.icon_household_station);
            }
        }
        options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(markerView)));
    }

    public void setOptions(MarkerOptions options)
    {
        this.options = options;
    }

    /**
     * It reads the marker count once, so call it after the last addMarker.
     */
    public void setPositionAndIcon()
    {
        int size = includeMarkers.size();
        // A single marker reuses or inflates its own view, stores it on the marker info for later
        // renders, and keeps the values copied in the constructor.
        if (size == 1)
        {
            ClusterMarkerInfo marker = includeMarkers.get(0);
            View markerView = marker.getMarkerView();
            if (markerView == null)
            {
                markerView = LayoutInflater.from(activity)
                        .inflate(getMarkerLayoutResid(), null);
                marker.setMarkerView(markerView);
            }
            setMarkerView(markerView);
            options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(markerView)));
        }
        else
        {
            // 聚合点位置取所有标记经纬度的平均值
            double latSum = 0;
            double lngSum = 0;
            for (ClusterMarkerInfo tempMarker : includeMarkers)
            {
                latSum += tempMarker.getMarkerOptions()
                        .getPosition().latitude;
                lngSum += tempMarker.getMarkerOptions()
                        .getPosition().longitude;
            }
            // size is at least 2 here because the constructor always adds the seed marker.
            // Example: latitudes 30.0 and 32.0 with longitudes 120.0 and 122.0 give
            // LatLng(31.0, 121.0).
            clusterPosition = new LatLng(latSum / size, lngSum / size);
            options.position(new LatLng(latSum / size, lngSum / size));
            options.title(CLUSTER_TITLE);
            View clusterContent = clusterView.get(size);

            if (clusterContent == null)
            {
                clusterContent = activity.getLayoutInflater()
                        .inflate(getClusterLayoutResid(), null);
                clusterView.put(size,clusterContent);
            }

            setClusterView(clusterContent, size);
            options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(clusterContent)));

        }
    }

    // 将视图测量、布局后绘制成位图
    public static Bitmap getViewBitmap(View v)
    {
        v.setDrawingCacheEnabled(true);

        // Destroying the old cache makes getDrawingCache redraw the newly laid-out view instead of
        // returning an earlier image.
        v.destroyDrawingCache();

        // UNSPECIFIED specs let the view take its natural size, which then sets both the layout
        // box and the bitmap size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // Copying detaches the result from the drawing cache, so later redraws of a shared cluster
        // view leave this bitmap unchanged.
        return v.getDrawingCache()
                .copy(Bitmap.Config.ARGB_8888, false);
    }

    public void setStationInfo(IClusterStationInfo stationInfo)
    {
        this.stationInfo = stationInfo;
    }

}
