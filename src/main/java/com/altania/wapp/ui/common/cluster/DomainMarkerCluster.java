/*
 * Turns one station's data into a map marker icon. setMarkerView styles the layout view according
 * to the domain type, then renders it to a bitmap with getViewBitmap and sets that bitmap as the
 * icon on getOptions(). For domain type "1", two stacked shapes are sized in three steps from
 * getInstall() divided by the installMax given to the constructor. For domain type "2", a fixed
 * icon is chosen from the household flag, the station state and the station type. Cluster layout
 * and cluster view come from the base class defaults.
 */
package com.altania.wapp.ui.common.cluster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.altania.wapp.R;

import java.util.Map;

public class DomainMarkerCluster extends BaseMarkerCluster {

    public static final int NO_CLUSTER_GRIDSIZE = 0;
    public static final int CLUSTER_GRIDSIZE = 50;

    /**
     * These are thresholds on the ratio install / installMax. A ratio below 0.3 gets the first
     * side length, a ratio from 0.3 up to but not including 0.6 gets the second, and any larger
     * ratio gets the third.
     */
    public static final double DOMAIN_LEVLE_1 = 0.3;
    public static final double DOMAIN_LEVLE_2 = 0.6;
    public static final double DOMAIN_LEVLE_3 = 1.0;

    /**
     * These are pixel side lengths written into both the layout width and the layout height, so
     * the outer shape stays square.
     */
    public static final int DOMAIN_LEVLE_RADIU_1 = 100;
    public static final int DOMAIN_LEVLE_RADIU_2 = 150;
    public static final int DOMAIN_LEVLE_RADIU_3 = 200;

    private static final int RADIU_RATIO = 100000;

    /**
     * Divisor for getInstall() in setMarkerView. A value of zero is replaced by 1, so the ratio
     * then equals the raw install value.
     */
    private double installMax = 0;

    public DomainMarkerCluster(Activity activity, DomainClusterMarkerInfo markerInfo,
            Projection projection, int zoom, Map<Integer, View> mClusterBackgroundMaps,
            double installMax) {
        super(activity, markerInfo, projection, zoom, mClusterBackgroundMaps);
        this.installMax = installMax;
    }

    @Override
    public int getMarkerLayoutResid() {
        return R.layout.amap_marker_text;
    }

    @Override
    public int getClusterLayoutResid() {
        return super.getDefaultClusterLayoutResid();
    }

    @Override
    public void setMarkerView(View view) {
        ImageView ivMarker = (ImageView)view.findViewById(R.id.iv_marker);
        ImageView ivMarkerInside = (ImageView)view.findViewById(R.id.iv_marker_inside);
        TextView tvMarkerName = (TextView)view.findViewById(R.id.tv_marker_name);
        // A domain type other than "1" or "2" leaves both images as the layout defines them; only
        // the name text is set before rendering.
        String isDomainType = getStationInfo().getDomainType();


        if ("1".equals(isDomainType)) {
            ivMarker.setImageResource(R.drawable.marker_shape);
            ivMarkerInside.setImageResource(R.drawable.marker_shape);
            // The outer shape is drawn more transparent than the inner one, so the two layers stay
            // distinguishable.
            ivMarker.setAlpha(0.6f);
            ivMarkerInside.setAlpha(0.8f);


            ViewGroup.LayoutParams ivMarkerParams = ivMarker.getLayoutParams();
            double install = getStationInfo().getInstall();
            // Example: install 45 with installMax 100 gives a ratio of 0.45, so the outer side is
            // 150. A zero installMax with install 0.5 gives 0.5, so the side is also 150.
            double range = install / (0 == installMax ? 1 : installMax);
            if (range < DOMAIN_LEVLE_1) {
                ivMarkerParams.height = DOMAIN_LEVLE_RADIU_1;
                ivMarkerParams.width = DOMAIN_LEVLE_RADIU_1;
            } else if (range >= DOMAIN_LEVLE_1 && range < DOMAIN_LEVLE_2) {
                ivMarkerParams.height = DOMAIN_LEVLE_RADIU_2;
                ivMarkerParams.width = DOMAIN_LEVLE_RADIU_2;
            } else {
                ivMarkerParams.height = DOMAIN_LEVLE_RADIU_3;
                ivMarkerParams.width = DOMAIN_LEVLE_RADIU_3;
            }

            // 内层方块取外层的 0.7 倍
            ViewGroup.LayoutParams ivMarkerInsideParams = ivMarkerInside.getLayoutParams();
            // The int cast truncates toward zero, so the inner side is at most 0.7 of the outer
            // side. For example, a 200 outer side gives an inner side of about 140.
            ivMarkerInsideParams.width = (int)(ivMarkerParams.width * 0.7D);
            ivMarkerInsideParams.height = (int)(ivMarkerParams.height * 0.7D);

            ViewGroup.LayoutParams tvMarkerNameParams = tvMarkerName.getLayoutParams();
            // The label takes the inner square's size and is centered on a single ellipsized line,
            // so a long name stays inside the inner shape.
            tvMarkerNameParams.width = ivMarkerInsideParams.width;
            tvMarkerNameParams.height = ivMarkerInsideParams.height;
            tvMarkerName.setTextColor(tvMarkerName.getResources().getColor(R.color.common_white));
            tvMarkerName.setPadding(0, 0, 0, 0);
            tvMarkerName.setEllipsize(TextUtils.TruncateAt.END);
            tvMarkerName.setGravity(Gravity.CENTER);
            tvMarkerName.setLines(1);

        } else if ("2".equals(isDomainType)) {
            // Non-household stations get an icon from their state, with one icon set for station
            // type 1 and another for every other type.
            if (!getStationInfo().isHouseHold()) {
                // Switching on the enum throws NullPointerException if getStationState() returns
                // null.
                switch (getStationInfo().getStationState()) {
                    case UNBUILD:
                        if (1 == getStationInfo().getStationType()) {
                            ivMarker.setImageResource(R.drawable.icon_unbuild);
                        }
                        else {
                            ivMarker.setImageResource(R.drawable.icon_distribution_unbuild);
                        }
                        break;
                    case BUILDING:
                        if (1 == getStationInfo().getStationType()) {
                            ivMarker.setImageResource(R.drawable.icon_building);
                        }
                        else {
                            ivMarker.setImageResource(R.drawable.icon_distribution_building);
                        }
                        break;
                    case MERGER:
                        if (1 == getStationInfo().getStationType()) {
                            ivMarker.setImageResource(R.drawable.icon_merger_listitem);
                        }
                        else {
                            ivMarker.setImageResource(R.drawable.icon_distribution_merger_listitem);
                        }
                        break;
                    // Covers every state not listed above.
                    default:

                        if (1 == getStationInfo().getStationType()) {
                            ivMarker.setImageResource(R.drawable.icon_online);
                        }
                        else {
                            ivMarker.setImageResource(R.drawable.icon_distribution_online);
                        }
                        break;
                }
            } else {
                if (getStationInfo().isHouseHold()) {
                    ivMarker.setImageResource(R.drawable.icon_household_station);
                }
            }
        }

        getStationInfo().getRadius();
        // The name is set for every domain type, after the type-specific styling.
        tvMarkerName.setText(getStationInfo().getStationName());

        // The styled view is rendered to a bitmap, wrapped as the icon descriptor, and only then
        // recycled. A null or already recycled bitmap is skipped.
        Bitmap bmMarker = getViewBitmap(view);
        getOptions().icon(BitmapDescriptorFactory.fromBitmap(bmMarker));
        if (null != bmMarker && !bmMarker.isRecycled()) {
            bmMarker.recycle();
        }

    }

    @Override
    public void setClusterView(View view, int clusterCount) {
        super.setDefaultClusterView(view, clusterCount);
    }

    /**
     * This cast throws ClassCastException if the base class holds station info of another type;
     * setStationInfo below only accepts the domain type.
     */
    @Override
    public IDomainClusterStationInfo getStationInfo() {
        return (IDomainClusterStationInfo)super.getStationInfo();
    }

    public void setStationInfo(IDomainClusterStationInfo stationInfo) {
        super.setStationInfo(stationInfo);
    }

}
