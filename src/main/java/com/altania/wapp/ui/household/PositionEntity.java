/*
 * Serializable holder for a latitude and longitude with a text address and city, set either all at
 * once through the constructor or field by field.
 */
package com.altania.wapp.ui.household;

import java.io.Serializable;

public class PositionEntity implements Serializable {
    public double latitue;
    public double longitude;
    public String address;
    public String city;

    public PositionEntity(double latitue, double longitude, String address, String city) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
    }

    public PositionEntity() {
    }
}
