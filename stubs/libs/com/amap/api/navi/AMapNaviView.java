// Stand-in for com.amap.api.navi.AMapNaviView (AMap navigation SDK): a frame holding the served AMap MapView, with the view listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/**
 * Holds only a MapView filling the frame, with none of the library view's navigation panels or
 * buttons, so the listener hears only onNaviViewLoaded, posted from onCreate.
 */
public class AMapNaviView extends FrameLayout {

    private final MapView mMapView;
    private AMapNaviViewListener mListener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMapView = new MapView(context);
        addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getMap() {
        return mMapView.getMap();
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mListener = listener;
    }

    /** Creates the map; the listener then hears onNaviViewLoaded on the main thread. */
    public void onCreate(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNaviViewLoaded();
                }
            }
        });
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        mMapView.onDestroy();
    }
}
