/*
 * Carries one branch as five string fields with matching getters and setters, serializable so it
 * can be passed between screens. Nothing here parses the distance or the coordinates; callers must
 * convert them and deal with null or non-numeric values.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One branch of the restaurant; the delivery distance and the coordinates are kept as the
 * strings the server sent.
 */
public class BranchData implements Serializable {
    /**
     * Public as well as wrapped, so assignments may bypass the setters; location is the text
     * CustomBranchAdapter shows in each row.
     */
    public String branch_id, location, deliveryDistance, latitude, longitude;

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
