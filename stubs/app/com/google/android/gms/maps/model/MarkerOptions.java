package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker description: a title at a position.
 */
public class MarkerOptions {

    private String title;
    private LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
