// Stand-in for com.amap.api.navi.AMapNavi (AMap navigation SDK): a plain stand-in for the navigation engine; it reports itself ready but has no GPS, routing service or voice.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    private static AMapNavi sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
    private final List<ParallelRoadListener> mParallelRoadListeners = new ArrayList<ParallelRoadListener>();
    private boolean mUseInnerVoice;
    private int mEmulatorNaviSpeed = 60;
    private boolean mNavigating;

    private AMapNavi(Context context) {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The engine is ready at once: a new listener hears onInitNaviSuccess on the main thread. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void addParallelRoadListener(ParallelRoadListener listener) {
        if (listener != null && !mParallelRoadListeners.contains(listener)) {
            mParallelRoadListeners.add(listener);
        }
    }

    public void setUseInnerVoice(boolean isUseInnerVoice, boolean isCallBackText) {
        mUseInnerVoice = isUseInnerVoice;
    }

    public void setEmulatorNaviSpeed(int speed) {
        mEmulatorNaviSpeed = speed;
    }

    /**
     * Route planning is AMap's online service, which this stand-in does not have: the listener
     * hears onIndependentCalculateFail on the main thread.
     */
    public boolean independentCalculateRoute(NaviPoi from, NaviPoi to, List<NaviPoi> wayPoints, int strategy,
                                             int transportType, final AMapNaviIndependentRouteListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onIndependentCalculateFail(new AMapCalcRouteResult(-1, "route service not available"));
                }
            });
        }
        return true;
    }

    /** Without a calculated route there is nothing to navigate: returns false. */
    public boolean startNavi(int naviType) {
        return false;
    }

    public boolean startNaviWithPath(int naviType, AMapNaviPathGroup pathGroup) {
        if (pathGroup == null || pathGroup.getPathCount() == 0) {
            return false;
        }
        mNavigating = true;
        for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
            final int type = naviType;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartNavi(type);
                }
            });
        }
        return true;
    }

    public void stopNavi() {
        mNavigating = false;
    }

    public void destroy() {
        mNavigating = false;
        mListeners.clear();
        mParallelRoadListeners.clear();
        synchronized (AMapNavi.class) {
            sInstance = null;
        }
    }
}
