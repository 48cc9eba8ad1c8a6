/*
 * Holds one menu item as strings, plus its list of CustomizedData and a cart count. Because it is
 * Serializable, the customize_cat list and every CustomizedData in it must serialize too, which
 * they can as an ArrayList of Serializable objects.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One menu item of a category. Serializable, since CategoryData carries it in intents;
 * customize_cat holds its customizations and quantity how many are in the cart.
 */
public class SubCategoryData implements Serializable {
    /**
     * isSecCustomize is kept as a string, not a boolean.
     */
    public String sub_id, sub_name, sub_price, isSecCustomize;
    /**
     * Stays null until setCustomize_cat is called; the getter returns this same list, so changes
     * made through it affect this item.
     */
    public ArrayList<CustomizedData> customize_cat;
    public int quantity;

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_price() {
        return sub_price;
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    public String getIsSecCustomize() {
        return isSecCustomize;
    }

    public void setIsSecCustomize(String isSecCustomize) {
        this.isSecCustomize = isSecCustomize;
    }

    public ArrayList<CustomizedData> getCustomize_cat() {
        return customize_cat;
    }

    public void setCustomize_cat(ArrayList<CustomizedData> customize_cat) {
        this.customize_cat = customize_cat;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
