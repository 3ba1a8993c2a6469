/*
 * Groups station markers into one map marker. The constructor takes a seed marker, copies its
 * options and builds a square of ±g screen pixels around it, converted to lat/lng bounds with the
 * current projection, so the area depends on the zoom when the cluster is built. Callers test
 * other markers against getBounds, add them with addMarker, then call setPositionAndIcon before
 * reading getOptions. With more than one member, the marker moves to the average position, takes
 * the cluster title and shows the member count on an icon rendered from a layout.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;

import java.util.ArrayList;

/**
 * 地图聚合点
 * 
 */
public class CenterMarkerCluster {
    private MarkerOptions options = new MarkerOptions();

    /**
     * CLUSTER_TITLE
     */
    public static final String CLUSTER_TITLE = "聚合点";

    /**
     * 每个marker点的信息
     */
    private ArrayList<CenterMarkerInfo> includeMarkers;

    /**
     * 合并后的电站信息
     */
    private StationInfoList.StationBean stationInfo;

    /**
     * 上下文，用于创建view
     */
    private Activity activity;

    /**
     * 可参与合并的正方形（负责标注聚合属性）
     */
    private LatLngBounds bounds;

    /**
     * 聚合点位置
     */
    private LatLng clusterPosition;

    /**
     * CenterMarkerCluster的构造函数
     * 
     * @param activity 上下文
     * @param stationMarker 初始的点
     * @param proj 地图投影
     * @param g 可参与合并的正方形半边长（像素）
     */
    public CenterMarkerCluster(Activity activity, CenterMarkerInfo stationMarker, Projection proj,
            int g) {
        this.activity = activity;
        android.graphics.Point centerMarkerPixel = proj.toScreenLocation(stationMarker.getMarkerOptions()
                .getPosition());

        // Screen y grows downward, so the southwest corner is at +g on y and the northeast corner
        // at −g; a marker at pixel (200, 300) with g = 50 gives corners (150, 350) and (250, 250).
        android.graphics.Point southwestP = new android.graphics.Point(centerMarkerPixel.x - g, centerMarkerPixel.y + g);
        android.graphics.Point northeastP = new android.graphics.Point(centerMarkerPixel.x + g, centerMarkerPixel.y - g);

        bounds = new LatLngBounds(proj.fromScreenLocation(southwestP),
                proj.fromScreenLocation(northeastP));

        // The anchor is centred, and title, position, icon and snippet are copied from the seed,
        // so a single-member cluster looks like the original marker.
        options.anchor(0.5f, 0.5f).title(stationMarker.getMarkerOptions().getTitle())
                .position(stationMarker.getMarkerOptions().getPosition())
                .icon(stationMarker.getMarkerOptions().getIcon())
                .snippet(stationMarker.getMarkerOptions().getSnippet());
        includeMarkers = new ArrayList<CenterMarkerInfo>();
        includeMarkers.add(stationMarker);
        // The cluster keeps the seed's station info; markers added later do not change it.
        stationInfo = stationMarker.getStationInfo();
    }

    /**
     * addMarker
     * 
     * @param stationMarker
     *            参与合并的其他点
     */
    public void addMarker(CenterMarkerInfo stationMarker) {
        // No bounds check is made here; the caller decides membership.
        includeMarkers.add(stationMarker);
    }

    /**
     * 设置position与icon
     * 
     */
    public void setPositionAndIcon() {
        int size = includeMarkers.size();
        // 合并点数量为1时不需要改变
        if (size == 1) {
            // A lone marker keeps the seed options and leaves clusterPosition null.
            return;
        }

        double totalLat = 0;
        double totalLng = 0;

        for (CenterMarkerInfo marker : includeMarkers) {
            totalLat += marker.getMarkerOptions().getPosition().latitude;
            totalLng += marker.getMarkerOptions().getPosition().longitude;
        }
        
        // This is a plain arithmetic mean of the coordinates; for example, (30, 120) and (32, 122)
        // give (31, 121).
        double lat = totalLat / size;
        double lng = totalLng / size;
        clusterPosition = new LatLng(lat, lng);
        
        options.position(new LatLng(lat, lng));
        options.title(CLUSTER_TITLE);
        // The icon always uses the same background resource, and only the count text changes.
        options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(size,
                R.drawable.marker_cluster_10))));
    }

    /**
     * getBounds
     * 
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * getOptions
     * 
     * @return MarkerOptions
     */
    public MarkerOptions getOptions() {
        return options;
    }

    /**
     * setOptions
     * 
     * @param options
     *            地图上的点对象
     */
    public void setOptions(MarkerOptions options) {
        this.options = options;
    }

    /**
     * getStationInfo
     * 
     * @return StationInfoList.StationBean
     */
    public StationInfoList.StationBean getStationInfo() {
        return stationInfo;
    }

    /**
     * setStationInfo
     * 
     * @param stationInfo
     *            合并后的电站信息
     */
    public void setStationInfo(StationInfoList.StationBean stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * getClusterPosition
     * 
     * @return 聚合点位置
     */
    public LatLng getClusterPosition() {
        // This stays null until setPositionAndIcon runs with at least two members.
        return clusterPosition;
    }

    /**
     * Description:生成显示聚合点数的图标view
     * 
     * @param count
     *            电站点聚合的点数
     * @param resId
     *            点的图标资源ID
     * @return 图标资源
     */
    public View getView(int count, int resId) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.group_cluster_view, null);
        TextView textView = (TextView) view.findViewById(R.id.my_car_num);
        RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.my_car_bg);
        bgLayout.setBackgroundResource(resId);
        textView.setText(String.valueOf(count));
        return view;
    }

    /**
     * Description:生成图片
     * 
     * @param view
     *            聚合图标view
     * @return Bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size. It must be measured and laid out
        // before the drawing cache can hold a bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
