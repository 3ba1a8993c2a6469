// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps Android API): keeps markers, camera and listeners and calls the listeners back; draws no map tiles.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** true: handled; false: the map centres the marker and shows its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /**
     * Every map in this stub allows only zoom 2 to 21, whereas the library's maximum zoom depends
     * on map type and place.
     */
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private CancelableCallback mPendingCallback;
    private final MapSurface mSurface;

    GoogleMap(MapSurface surface) {
        mSurface = surface;
    }

    // ---- camera ----

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        moveTo(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveTo(update, callback);
    }

    /** The camera takes its new place at once; listeners hear of it from the main looper, as after an animation. */
    private void moveTo(CameraUpdate update, final CancelableCallback callback) {
        // With no animation here, a callback is cancelled only when another move comes before its
        // posted finish has run; in the library, any move during the animation cancels it.
        if (mPendingCallback != null) {
            final CancelableCallback cancelled = mPendingCallback;
            mPendingCallback = null;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelled.onCancel();
                }
            });
        }
        mCamera = update.move.apply(mCamera, mSurface.getWidth(), mSurface.getHeight(), mSurface.density(), MIN_ZOOM, MAX_ZOOM);
        mSurface.invalidate();
        mPendingCallback = callback;
        final CameraPosition position = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(position);
                }
                if (callback != null && mPendingCallback == callback) {
                    mPendingCallback = null;
                    callback.onFinish();
                }
            }
        });
    }

    /** A drag on the map: the camera follows the finger. */
    void panBy(float dx, float dy) {
        // Drags pan even if scroll gestures are switched off, since neither this class nor the
        // surface reads UiSettings; the library honours that setting.
        Point center = new Point(mSurface.getWidth() / 2 - Math.round(dx), mSurface.getHeight() / 2 - Math.round(dy));
        LatLng target = getProjection().fromScreenLocation(center);
        mCamera = new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing);
        mSurface.invalidate();
    }

    void notifyCameraChange() {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
        }
    }

    public Projection getProjection() {
        return new Projection(mCamera.target, mCamera.zoom, mSurface.getWidth(), mSurface.getHeight(), mSurface.density());
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    // ---- markers ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        mSurface.invalidate();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        mSurface.invalidate();
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        if (marker.isInfoWindowShown()) {
            // only one info window at a time
            for (Marker other : mMarkers) {
                if (other != marker && other.isInfoWindowShown()) {
                    other.hideInfoWindow();
                }
            }
        }
        mSurface.invalidate();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        mMarkers.remove(marker);
        mSurface.invalidate();
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /** A tap on the map surface: an info window, else a marker, else the map. */
    void onTap(int x, int y) {
        Marker info = mSurface.infoWindowAt(x, y);
        if (info != null) {
            if (mOnInfoWindowClickListener != null) {
                mOnInfoWindowClickListener.onInfoWindowClick(info);
            }
            return;
        }
        Marker marker = mSurface.markerAt(x, y);
        if (marker != null) {
            boolean handled = mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
            if (!handled) {
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                if (marker.getTitle() != null) {
                    marker.showInfoWindow();
                }
            }
            return;
        }
        for (Marker m : mMarkers) {
            if (m.isInfoWindowShown()) {
                m.hideInfoWindow();
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
