/*
 * Holds one customization choice as strings plus an int count, serializable so it can be passed in
 * intents inside a SubCategoryData's customize_cat list.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One customization of a menu item; quantity is how many of it are in the cart.
 */
public class CustomizedData implements Serializable {
    /**
     * subPrice is kept as text, so any arithmetic on it needs parsing by the caller.
     */
    public String cust_id, custName, sub_id, subName, subPrice;
    /**
     * Starts at 0 until setQuantity is called.
     */
    public int quantity;

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubPrice() {
        return subPrice;
    }

    public void setSubPrice(String subPrice) {
        this.subPrice = subPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
