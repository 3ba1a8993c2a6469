// Stand-in for com.google.android.gms.maps.Projection (Google Maps Android API): Web Mercator between the camera's LatLng and screen pixels.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;
    private final float density;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /** Size of the whole world in pixels at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** 0..1 across the world, west to east. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0..1 down the world, north to south. */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromMercator(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double lat = 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    /**
     * The result ignores camera bearing and tilt in this stub, while the library's Projection
     * accounts for a rotated or tilted camera.
     */
    public Point toScreenLocation(LatLng location) {
        double world = worldSize(zoom, density);
        double dx = (mercatorX(location.longitude) - mercatorX(target.longitude)) * world;
        double dy = (mercatorY(location.latitude) - mercatorY(target.latitude)) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(zoom, density);
        double x = mercatorX(target.longitude) + (point.x - width / 2.0) / world;
        double y = mercatorY(target.latitude) + (point.y - height / 2.0) / world;
        return fromMercator(x, Math.max(0.0, Math.min(1.0, y)));
    }
}
