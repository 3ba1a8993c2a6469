/*
 * Guides a patrol from the device's first reported position into a mapped area, then animates a
 * marker along a path returned by a SuperMap network service inside that area. onCreate lays
 * server tiles beneath the navigation map and requests the area record. Handler messages then
 * chain the area's resource location to its polygon, and later turn the network path result into a
 * drawn polyline. The first location fix is tested against the polygon: outside it, AMap plans a
 * road route, starts navigation on it and requests the in-area path from that route's end; inside
 * it, the in-area path is requested between fixed nodes. Marker animation starts right after
 * drawing when already inside, otherwise when navigation ends or arrives.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPoi;
import com.altania.wapp.R;
import com.altania.wapp.business.patrol.IPatrolMgr;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.business.patrol.PatrolMgrImpl;
import com.altania.wapp.ui.maintain.patrol.bean.AreaDateBeanResult;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaBean;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaDateBean;
import com.altania.wapp.ui.maintain.patrol.bean.NavNetworkBean;
import com.altania.wapp.ui.maintain.patrol.bean.PathBeanNav;
import com.altania.wapp.ui.maintain.patrol.bean.PathGuideItemsBean;
import com.altania.wapp.ui.maintain.patrol.bean.RouteBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity registers itself as the navigation listener, the navi-view listener and the
 * parallel-road listener, so every callback below arrives here.
 */
public class IndependentRouteCalculateNaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener,
        ParallelRoadListener {
    private static final String TAG = "IndependentRouteCalculateNaviActivity";
    protected AMapNavi mAMapNavi;
    protected AMapNaviView mAMapNaviView;
    private Context mContext;

    private IPatrolMgr mPatrolMgr;

    /**
     * Holds only the most recently added polyline; startMove does nothing while it is null.
     */
    private Polyline mPolyline;
    /**
     * Path vertices as latitude/longitude in drawing order; handleNavNetwork refills it and
     * startMove edits it in place.
     */
    private List<LatLng> pointsList;
    /**
     * Four corner points per path guide item, rebuilt on each network result that carries guide
     * items.
     */
    private ArrayList<ArrayList<LatLng>> latLngsList;
    private Handler mHandler;
    private MovingPointOverlay smoothOverlay;
    private Marker marker;
    private LatLng position;
    /**
     * The first location fix; once it is set, later fixes are ignored by onLocationChange.
     */
    private LatLng latLngLocation;
    private AMapNaviPathGroup independentPathGroup = null;
    private ArrayList<PathGuideItemsBean> pathGuideItems;
    /**
     * Vertices of the area polygon; it stays empty until the area data message is handled, and
     * containment is tested only when it is non-empty.
     */
    private List<LatLng> pointsListAreaDate;
    /**
     * Result of the single containment test; it stays false until onLocationChange runs that test
     * with polygon data present.
     */
    private boolean maPolygonContainsPoint;
    boolean containsPoint;
    private AMap aMap;
    // The SuperMap iserver of the route data answers at the server address setting.
    private String superMapUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_route);
        mContext = this;
        superMapUrl = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getServerAddress());
        mPatrolMgr = PatrolMgrImpl.getInstance();
        pointsList = new ArrayList<>();
        pointsListAreaDate = new ArrayList<>();
        latLngsList = new ArrayList<>();
        // The Handler is built on the main thread in onCreate and receives the patrol manager's
        // responses. Each message code is checked against the bean type it must carry, so a
        // payload of any other type is dropped without effect.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 1006:
                        if (msg.obj instanceof NavNetworkBean) {
                            handleNavNetwork((NavNetworkBean) msg.obj);
                            Log.d(TAG, "dispatchMessage: NavNetworkBean");
                        }
                        break;
                    case 1007:
                        if (msg.obj instanceof GeorelationAreaBean) {
                            handleGeorelationArea((GeorelationAreaBean) msg.obj);
                            Log.d(TAG, "dispatchMessage: GeorelationAreaBean");
                        }
                        break;
                    case 1008:
                        if (msg.obj instanceof GeorelationAreaDateBean) {
                            handleGeorelationAreaDate((GeorelationAreaDateBean) msg.obj);
                            Log.d(TAG, "dispatchMessage: GeorelationAreaDateBean");
                        }
                        break;
                }
            }
        };
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        aMap = mAMapNaviView.getMap();
        // The embedded map view must receive the saved state in onCreate; its other lifecycle
        // calls are forwarded in onResume, onPause and onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi = AMapNavi.getInstance(this);
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addParallelRoadListener(this);
        mAMapNavi.setUseInnerVoice(true, true);
        // Sets the speed used when navigation is simulated.
        mAMapNavi.setEmulatorNaviSpeed(120);
        // Tiles are installed before any data request, so the base layer is present when the path
        // polyline is drawn over it.
        useOMCMap();
        // Starts the data chain: the reply arrives as message 1007 and is passed to
        // handleGeorelationArea, which issues the request answered by 1008.
        mPatrolMgr.getGeorelationArea(mHandler, superMapUrl + "iserver/services/spatialAnalysis-navigation_v1/restjsr/spatialanalyst/datasets/area_cg@db/georelation.json");
    }

    /**
     * Replaces the area polygon with the vertices of the first result's geometry. A null bean, an
     * empty result list or a geometry without points returns early and leaves the previous polygon
     * unchanged.
     */
    private void handleGeorelationAreaDate(GeorelationAreaDateBean obj) {
        GeorelationAreaDateBean bean = obj;
        if (bean == null) {
            return;
        }
        if (bean.getResult() == null || bean.getResult().size() == 0) {
            return;
        }
        ArrayList<AreaDateBeanResult> resultBeens = bean.getResult();
        AreaDateBeanResult.GeometryAreaDate geometryBean = resultBeens.get(0).getGeometry();
        if (geometryBean == null || geometryBean.getPoints() == null || geometryBean.getPoints().size() == 0) {
            return;
        }
        // Cleared only after every check has passed, so a bad response does not wipe an already
        // loaded polygon.
        pointsListAreaDate.clear();
        for (int i = 0; i < geometryBean.getPoints().size(); i++) {
            // The server's Y becomes latitude and its X becomes longitude; LatLng takes latitude
            // first.
            pointsListAreaDate.add(new LatLng(Double.valueOf(geometryBean.getPoints().get(i).getY()), Double.valueOf(geometryBean.getPoints().get(i).getX())));
        }
    }

    /**
     * Tests containment by adding an invisible polygon to the map, asking it whether it contains
     * the point, and removing it straight away. The polygon must exist on the map for the test,
     * and removing it keeps repeated calls from leaving overlays behind.
     */
    private boolean MAPolygonContainsPoint(LatLng latLngNew, List<LatLng> pointsList) {
        PolygonOptions options = new PolygonOptions();
        for (LatLng latLng : pointsList) {
            options.add(latLng);
        }
        options.visible(false);
        Polygon polygon = aMap.addPolygon(options);
        boolean contains = polygon.contains(latLngNew);
        polygon.remove();

        return contains;
    }

    /**
     * Turns a network path response into guide-item rectangles and path vertices, then draws the
     * path. Every exit, including null or empty input, still calls addPolylineInPlayGround, which
     * then draws whatever pointsList already holds.
     */
    private void handleNavNetwork(NavNetworkBean navNetworkBean) {
        NavNetworkBean bean = navNetworkBean;
        if (bean == null) {
            addPolylineInPlayGround();
            return;
        }
        if (bean.getPathList() == null || bean.getPathList().size() == 0) {
            addPolylineInPlayGround();
            return;
        }
        ArrayList<PathBeanNav> pathListBeen = bean.getPathList();
        // Only the first path in the response is read.
        PathBeanNav pathBeanNav = pathListBeen.get(0);
        if (pathBeanNav != null && pathBeanNav.getPathGuideItems() != null && pathBeanNav.getPathGuideItems().size() != 0) {
            latLngsList.clear();
            pathGuideItems = pathBeanNav.getPathGuideItems();
            for (int i = 0; i < pathBeanNav.getPathGuideItems().size(); i++) {
                ArrayList<LatLng> singleLatLngsList = new ArrayList<>();
                // Example: left-bottom (x 113.0, y 40.0) and right-top (x 113.1, y 40.1) yield
                // (40.0,113.0), (40.1,113.1), (40.1,113.0) and (40.0,113.1), in that order.
                PathGuideItemsBean.Bounds.LeftBottom leftBottom = pathBeanNav.getPathGuideItems().get(i).getBounds().getLeftBottom();
                PathGuideItemsBean.Bounds.RightTop rightTop = pathBeanNav.getPathGuideItems().get(i).getBounds().getRightTop();
                singleLatLngsList.add(new LatLng(Double.valueOf(leftBottom.getY()), Double.valueOf(leftBottom.getX())));
                singleLatLngsList.add(new LatLng(Double.valueOf(rightTop.getY()), Double.valueOf(rightTop.getX())));
                singleLatLngsList.add(new LatLng(Double.valueOf(rightTop.getY()), Double.valueOf(leftBottom.getX())));
                singleLatLngsList.add(new LatLng(Double.valueOf(leftBottom.getY()), Double.valueOf(rightTop.getX())));
                latLngsList.add(singleLatLngsList);
            }
        }
        // The guide-item block above runs independently of this check, so rectangles may be
        // rebuilt even when the route line is missing.
        if (pathBeanNav == null || pathBeanNav.getRoute() == null || pathBeanNav.getRoute().getLine() == null) {
            addPolylineInPlayGround();
            return;
        }
        ArrayList<RouteBean.LineBean.PointsBean> pointsBeens = pathBeanNav.getRoute().getLine().getPoints();
        if (pointsBeens == null || pointsBeens.size() == 0) {
            addPolylineInPlayGround();
            return;
        }
        // Cleared only once the route has at least one point, so an empty route keeps the previous
        // vertices.
        pointsList.clear();
        for (int i = 0; i < pointsBeens.size(); i++) {
            pointsList.add(new LatLng(Double.valueOf(pointsBeens.get(i).getY()), Double.valueOf(pointsBeens.get(i).getX())));
        }
        addPolylineInPlayGround();
    }

    /**
     * Receives the area record and requests its data at the returned resource location with
     * ".json" appended; that reply comes back as message 1008.
     */
    private void handleGeorelationArea(GeorelationAreaBean obj) {
        GeorelationAreaBean bean = obj;
        if (bean == null || TextUtils.isEmpty(bean.getNewResourceLocation())) {
            return;
        }
        String URL = bean.getNewResourceLocation() + ".json";
        mPatrolMgr.getGeorelationAreaDate(mHandler, URL);
    }

    /**
     * Adds a 256-pixel tile layer whose images come from the SuperMap map service instead of the
     * default AMap tiles.
     */
    private void useOMCMap() {
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(new UrlTileProvider(256, 256) {
                    @Override
                    public URL getTileUrl(int x, int y, int z) {
                        URL url = null;
                        try {
                            // AMap supplies the zoom, x and y of each tile, and they are formatted
                            // as z, x and y query parameters.
                            url = new URL(superMapUrl + String.format(
                                    "iserver/services/map-navigation_v1/rest/maps/navigation/zxyTileImage.png?z=%1$d&x=%2$d&y=%3$d&width=256&height=256&transparent=true",
                                    z, x, y));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the URL cannot be built, the stack trace is printed and null is
                        // returned for that tile.
                        return url;
                    }
                });
        // A z-index of -9999 keeps the tiles beneath the path polyline, which uses 999.
        tileOverlayOptions.memoryCacheEnabled(true).memCacheSize(100000).zIndex(-9999.0f);
        aMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Each call adds a new polyline for the current pointsList and keeps only the newest one in
     * mPolyline. The per-point colour and texture lists built first are not passed to the polyline
     * options.
     */
    private void addPolylineInPlayGround() {
        List<LatLng> list = pointsList;
        List<BitmapDescriptor> bitmapDescriptors = new ArrayList<BitmapDescriptor>();
        List<Integer> colorList = new ArrayList<>();
        int[] colorArray = {Color.argb(255, 0, 255, 0), Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 0, 0)};
        List<BitmapDescriptor> bitmapDescriptorList = new ArrayList<BitmapDescriptor>();
        bitmapDescriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture));
        List<Integer> indexList = new ArrayList<>();
        indexList.add(0);
        indexList.add(1);
        indexList.add(2);
        Random random = new Random();
        for (int i = 0; i < list.size(); i++) {
            colorList.add(colorArray[(random.nextInt(3))]);
            bitmapDescriptors.add(bitmapDescriptorList.get(0));
        }
        // The polyline is drawn with the custom texture resource, a gradient and a width of 20.
        mPolyline = aMap.addPolyline((new PolylineOptions()).setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture)) // 设置自定义纹理
                .addAll(list)
                .useGradient(true)
                .zIndex(999)
                .width(20));
        // When the fix was inside the area, animation starts as soon as the path is drawn.
        // Otherwise it waits for onEndEmulatorNavi or onArriveDestination.
        if (maPolygonContainsPoint) {
            startMove();
        }
    }

    /**
     * Moves a car marker along pointsList and shows the remaining distance in its info window. It
     * returns early when nothing has been drawn or when there are fewer than two points.
     */
    private void startMove() {
        if (mPolyline == null || pointsList.size() < 2) {
            return;
        }
        List<LatLng> list = pointsList;
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        bounds.include(list.get(0));
        // The camera bounds use the first and second-to-last points, so pointsList must hold at
        // least two points here, which the check above ensures.
        bounds.include(list.get(list.size() - 2));
        // The camera is fitted to those two points with 50 pixels of padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));

        // The marker and overlay are created once and reused, so later calls restart the same
        // overlay rather than stacking new markers.
        if (smoothOverlay == null) {
            marker = aMap.addMarker((new MarkerOptions())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                    .anchor(0.5f, 0.5f));
            smoothOverlay = new MovingPointOverlay(aMap, marker);
        }

        // Because list refers to pointsList itself, the set call writes into the field. The
        // sub-list is a view that starts at the nearest vertex, so earlier vertices are skipped by
        // the animation.
        LatLng currentLatLng = list.get(0);
        Pair<Integer, LatLng> corner = SpatialRelationUtil.calShortestDistancePoint(list, currentLatLng);
        list.set(corner.first, currentLatLng);
        list = list.subList(corner.first, list.size());
        smoothOverlay.setPoints(list);
        // Sets the overall duration of the smooth move across the trimmed points.
        smoothOverlay.setTotalDuration(100);
        // The adapter has to be registered before showInfoWindow so the custom layout is used.
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        marker.showInfoWindow();

        smoothOverlay.setMoveListener(
                new MovingPointOverlay.MoveListener() {

                    @Override
                    public void move(final double v) {

                        try {
                            // The move callback is marshalled onto the UI thread before it touches
                            // the TextView.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (infoWindowLayout != null && title != null) {
                                        position = smoothOverlay.getPosition();
                                        int index = smoothOverlay.getIndex();
                                        // The remaining distance v is cut to an int, so 123.9 is
                                        // shown as 123 metres.
                                        title.setText("距离终点还有： " + (int) v + "米");
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        smoothOverlay.startSmoothMove();
    }

    /**
     * Builds the info window layout once, on first request, and returns the same view on every
     * later call. That shared view is the one the move listener updates.
     */
    private View getInfoWindowView(Marker marker) {
        if (infoWindowLayout == null) {

            infoWindowLayout = new LinearLayout(this);
            infoWindowLayout.setOrientation(LinearLayout.VERTICAL);

            title = new TextView(this);
            snippet = new TextView(this);

            title.setText("距离距离展示");
            title.setTextColor(Color.BLACK);
            snippet.setTextColor(Color.BLACK);

            infoWindowLayout.setBackgroundResource(R.drawable.infowindow_bg);

            infoWindowLayout.addView(title);
            infoWindowLayout.addView(snippet);
        }
        return infoWindowLayout;
    }

    /**
     * getInfoWindow returns a non-null view, so the map uses that layout as the whole window.
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView(marker);
        }
    };

    /**
     * LinearLayout隐藏infowindowcontent布局
     */
    LinearLayout infoWindowLayout;
    /**
     * TextView填充infowindowcontent标题
     */
    TextView title;
    /**
     * TextView填充infowindowcontent内容
     */
    TextView snippet;

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to be resumed and paused together with the activity.
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before destroy so no more move callbacks reach the UI after
        // teardown.
        if (smoothOverlay != null) {
            smoothOverlay.setMoveListener(null);
            smoothOverlay.destroy();
        }
        mAMapNaviView.onDestroy();
        // Navigation is stopped before the shared AMapNavi instance is destroyed.
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {
        // Marks the same fixed coordinate that is later used as the route end and as the last node
        // of the network path request.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(40.07586183694306, 113.04548777600728))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b1))));
    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Runs only for the first non-null fix. If the area polygon has not arrived by then,
        // containment is never tested, because latLngLocation is already set.
        if (aMapNaviLocation != null && latLngLocation == null) {
            latLngLocation = new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
            if (pointsListAreaDate.size() != 0 && latLngLocation != null) {
                maPolygonContainsPoint = MAPolygonContainsPoint(latLngLocation, pointsListAreaDate);
                // Outside the area: navigate by road first, then request the in-area path from the route's end point
                if (!maPolygonContainsPoint) {
                    NaviPoi start = new NaviPoi("起点", new LatLng(40.057942, 113.059057), "");
                    ArrayList<NaviPoi> list = new ArrayList<>();
                    NaviPoi end = new NaviPoi("终点", new LatLng(40.07586183694306, 113.04548777600728), "");
                    // Plans a route between fixed start and end points, with an empty waypoint
                    // list and the given strategy and mode values. Only the success callback acts
                    // on the result.
                    mAMapNavi.independentCalculateRoute(start,
                            end,
                            list,
                            10,
                            1,
                            new AMapNaviIndependentRouteListener() {
                                @Override
                                public void onIndependentCalculateSuccess(AMapNaviPathGroup aMapNaviPathGroup) {
                                    independentPathGroup = aMapNaviPathGroup;
                                    if (independentPathGroup != null && independentPathGroup.getPathCount() != 0) {
                                        // Any running navigation is stopped before the route is
                                        // switched.
                                        mAMapNavi.stopNavi();
                                        // The last path in the group is selected; with three
                                        // paths, that is index 2.
                                        independentPathGroup.selectRouteWithIndex(independentPathGroup.getPathCount() - 1);
                                        // The last coordinate of that path becomes the first node
                                        // of the SuperMap request, so the in-area path continues
                                        // from where the road route ends.
                                        int size = independentPathGroup.getPath(independentPathGroup.getPathCount() - 1).getCoordList().size();
                                        double latitude = independentPathGroup.getPath(independentPathGroup.getPathCount() - 1).getCoordList().get(size - 1).getLatitude();
                                        double longitude = independentPathGroup.getPath(independentPathGroup.getPathCount() - 1).getCoordList().get(size - 1).getLongitude();
                                        // Nodes are written as x = longitude and y = latitude,
                                        // with the fixed end point as the second node. The reply
                                        // arrives as message 1006.
                                        String format = superMapUrl + String.format("iserver/services/transportationAnalyst-navigation_v1/rest/networkanalyst/nav_Network@db/path.json?nodes=[{\"x\":%1$s,\"y\":%2$s},{\"x\":%3$s,\"y\":%4$s}]&hasLeastEdgeCount=false&parameter={\"resultSetting\":{\"returnEdgeIDs\":true, \"returnNodeIDs\":true, \"returnPathGuides\":true, \"returnRoutes\":true, \"returnEdgeFeatures\":true, \"returnEdgeGeometry\":true, \"returnNodeFeatures\":true, \"returnNodeGeometry\":true}, \"weightFieldName\":\"SmLength\"}", longitude, latitude, 113.04548777600728, 40.07586183694306);
                                        mPatrolMgr.getNavNetwork(mHandler, format);
                                        Marker marker = aMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(latitude, longitude))
                                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.b2))));
                                        // Navigation runs on the selected path in the same mode
                                        // that onCalculateRouteSuccess uses.
                                        mAMapNavi.startNaviWithPath(2, independentPathGroup);
                                    }
                                }

                                @Override
                                public void onIndependentCalculateFail(AMapCalcRouteResult aMapCalcRouteResult) {

                                }
                            });
                } else {
                    // Inside the area, the in-area path is requested between two fixed nodes, and
                    // the drawing that follows starts the animation at once.
                    String format = superMapUrl + String.format("iserver/services/transportationAnalyst-navigation_v1/rest/networkanalyst/nav_Network@db/path.json?nodes=[{\"x\":%1$s,\"y\":%2$s},{\"x\":%3$s,\"y\":%4$s}]&hasLeastEdgeCount=false&parameter={\"resultSetting\":{\"returnEdgeIDs\":true, \"returnNodeIDs\":true, \"returnPathGuides\":true, \"returnRoutes\":true, \"returnEdgeFeatures\":true, \"returnEdgeGeometry\":true, \"returnNodeFeatures\":true, \"returnNodeGeometry\":true}, \"weightFieldName\":\"SmLength\"}", 113.04875855028986, 40.07788595257563, 113.04507776444473, 40.07601888039375);
                    mPatrolMgr.getNavNetwork(mHandler, format);
                }
            }
        }
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {
        // When simulated navigation finishes, the marker animation begins along the in-area path.
        startMove();
    }

    @Override
    public void onArriveDestination() {
        // Arrival also starts the animation; if no path has been drawn yet, startMove returns
        // early.
        startMove();
    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Starts navigation in mode 2 whenever a route calculation succeeds.
        mAMapNavi.startNavi(2);
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation from the view closes the activity.
        finish();
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }
}
