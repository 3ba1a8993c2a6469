// Stand-in for the view inside com.google.android.gms.maps.SupportMapFragment (Google Maps Android API): draws the markers and their info window on a plain background, turns taps and drags into map events.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

final class MapSurface extends View {

    private final GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    MapSurface(Context context) {
        super(context);
        mMap = new GoogleMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(229, 227, 223));
    }

    GoogleMap getMap() {
        return mMap;
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    private RectF iconRect(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float w = bitmap != null ? bitmap.getWidth() : 20 * density();
        float h = bitmap != null ? bitmap.getHeight() : 20 * density();
        float left = p.x - w * marker.getAnchorU();
        float top = p.y - h * marker.getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    private RectF infoRect(Marker marker, Projection projection) {
        RectF icon = iconRect(marker, projection);
        mPaint.setTextSize(14 * density());
        String title = marker.getTitle() == null ? "" : marker.getTitle();
        float pad = 8 * density();
        float w = mPaint.measureText(title) + 2 * pad;
        float h = mPaint.getFontSpacing() + 2 * pad;
        return new RectF(icon.centerX() - w / 2, icon.top - h, icon.centerX() + w / 2, icon.top);
    }

    Marker markerAt(int x, int y) {
        Projection projection = mMap.getProjection();
        List<Marker> markers = mMap.getMarkers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (iconRect(markers.get(i), projection).contains(x, y)) {
                return markers.get(i);
            }
        }
        return null;
    }

    Marker infoWindowAt(int x, int y) {
        Projection projection = mMap.getProjection();
        for (Marker marker : mMap.getMarkers()) {
            if (marker.isInfoWindowShown() && infoRect(marker, projection).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Marker marker : mMap.getMarkers()) {
            RectF r = iconRect(marker, projection);
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, r.left, r.top, null);
            } else {
                // A marker without an icon bitmap is drawn as a 20 dp red circle, not the
                // library's default pin.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(234, 67, 53));
                canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, mPaint);
            }
        }
        for (Marker marker : mMap.getMarkers()) {
            if (!marker.isInfoWindowShown()) {
                continue;
            }
            // The info window shows only the title on a white box; the library's default window
            // also shows the snippet.
            RectF r = infoRect(marker, projection);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(r, mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(marker.getTitle() == null ? "" : marker.getTitle(), r.centerX(),
                    r.centerY() + mPaint.getTextSize() / 3, mPaint);
        }
    }

    /**
     * Only single-finger taps and drags are handled; pinch, double-tap and the other zoom gestures
     * that the library supports do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.panBy(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.notifyCameraChange();
                } else {
                    mMap.onTap((int) event.getX(), (int) event.getY());
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mMap.notifyCameraChange();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
