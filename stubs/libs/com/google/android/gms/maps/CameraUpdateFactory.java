// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps Android API): the camera moves the app uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    private static float clamp(float zoom, float min, float max) {
        return Math.max(min, Math.min(max, zoom));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d, float min, float max) {
                return new CameraPosition(c.target, clamp(c.zoom + 1f, min, max), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d, float min, float max) {
                return new CameraPosition(c.target, clamp(zoom, min, max), c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d, float min, float max) {
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d, float min, float max) {
                return new CameraPosition(latLng, clamp(zoom, min, max), c.tilt, c.bearing);
            }
        });
    }

    /** Centres the bounds and zooms so they fit inside the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h, float d, float min, float max) {
                if (w == 0 || h == 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                            + " Most likely, layout has not yet occured for the map view.");
                }
                double west = Projection.mercatorX(bounds.southwest.longitude);
                double east = Projection.mercatorX(bounds.northeast.longitude);
                if (east < west) {
                    east += 1.0;
                }
                double north = Projection.mercatorY(bounds.northeast.latitude);
                double south = Projection.mercatorY(bounds.southwest.latitude);
                double spanX = east - west;
                double spanY = south - north;
                double availW = Math.max(1, w - 2 * padding);
                double availH = Math.max(1, h - 2 * padding);
                double base = Projection.worldSize(0f, d);
                double zoomX = spanX > 0 ? Math.log(availW / (spanX * base)) / Math.log(2) : max;
                double zoomY = spanY > 0 ? Math.log(availH / (spanY * base)) / Math.log(2) : max;
                float zoom = clamp((float) Math.min(zoomX, zoomY), min, max);
                LatLng center = Projection.fromMercator(((west + east) / 2.0) % 1.0, (north + south) / 2.0);
                // The current tilt and bearing are kept here, whereas the Google Maps API resets
                // both to 0 for a bounds update.
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        });
    }
}
