// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API): a camera move, applied by the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        /** The new camera for a map of width x height pixels. */
        CameraPosition apply(CameraPosition current, int width, int height, float density, float minZoom, float maxZoom);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
