// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps Android API): a marker kept by the map.
package com.google.android.gms.maps.model;

/**
 * This stub has no setPosition, so a marker stays where its options placed it, while the library's
 * Marker can be moved after it is added.
 */
public final class Marker {

    /** The map that holds the marker; told to redraw or drop it. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean draggable;
    private boolean flat;
    private boolean infoWindowShown;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        owner.onMarkerChanged(this);
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        owner.onMarkerChanged(this);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isFlat() {
        return flat;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.onMarkerChanged(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        owner.onMarkerChanged(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
