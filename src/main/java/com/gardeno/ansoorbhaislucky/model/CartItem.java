/*
 * Holds one cart line as plain mutable state: a name, quantity, price and extra details kept as
 * strings, plus three int positions and an sub_id. Each getter and setter reads or writes the same
 * field, and most fields are also public, so direct field access and accessor calls see the same
 * values. Until set, the String fields are null, the positions are 0 and isCustomize is "no".
 */
package com.gardeno.ansoorbhaislucky.model;

public class CartItem {
    public String sub_name;
    /**
     * Quantity and price are strings, so any arithmetic on them needs parsing first, and a
     * non-numeric value would fail at that point.
     */
    public String quantity;
    public String price;
    public String extra;
    public String extra_value;
   /**
    * These positions are 0 until set, so a stored 0 cannot be told apart from a position that was
    * never assigned.
    */
   public int sub_position;
   public int pri_position;
    public int cust_position;

    public String sub_id;
    /**
     * Package-private, so outside this package it is reachable only through getIsCustomize and
     * setIsCustomize.
     */
    String isCustomize = "no";

        public String getIsCustomize() {
        return isCustomize;
    }

    public void setIsCustomize(String isCustomize) {
        this.isCustomize = isCustomize;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra_value() {
        return extra_value;
    }

    public void setExtra_value(String extra_value) {
        this.extra_value = extra_value;
    }

    public int getSub_position() {
        return sub_position;
    }

    public void setSub_position(int sub_position) {
        this.sub_position = sub_position;
    }

    public int getPri_position() {
        return pri_position;
    }

    public void setPri_position(int pri_position) {
        this.pri_position = pri_position;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public int getCust_position() {
        return cust_position;
    }

    public void setCust_position(int cust_position) {
        this.cust_position = cust_position;
    }
}
