/*
 * Serializable link from a sub_id to an extra_toppings string and its extra_price. The no-argument
 * constructor leaves the price at 0 and both strings null.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

public class ExtraPrice implements Serializable {

    public ExtraPrice() {
    }

    /**
     * Held as an int, so it carries whole amounts only, and an unset price reads as 0.
     */
    public int extra_price;
    public String sub_id, extra_toppings;

    public String getExtra_toppings() {
        return extra_toppings;
    }

    public void setExtra_toppings(String extra_toppings) {
        this.extra_toppings = extra_toppings;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public int getExtra_price() {
        return extra_price;
    }

    public void setExtra_price(int extra_price) {
        this.extra_price = extra_price;
    }
}
