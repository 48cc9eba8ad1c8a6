/*
 * Serializable record of delivery settings for one branch_id. Every field is a public String with
 * its own getter and setter, and each stays null until it is assigned.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

public class DeliveryChargeData implements Serializable {
    /**
     * The charge, amounts and distance are all text, so comparing or adding them needs parsing
     * first, and a null or non-numeric value fails at that step.
     */
    public String branch_id, delivery_charge, min_amount, free_del_amount, distance;

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public String getFree_del_amount() {
        return free_del_amount;
    }

    public void setFree_del_amount(String free_del_amount) {
        this.free_del_amount = free_del_amount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
