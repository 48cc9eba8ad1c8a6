/*
 * Serializable pairing of a cust_id and pri_name with a list of SubCategoryData. The list field is
 * package-private and null until setSub_cat_list stores the caller's list reference, which
 * getSub_cat_list returns as is.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomizeData implements Serializable{
    public String cust_id, pri_name;
    ArrayList<SubCategoryData> sub_cat_list;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getPri_name() {
        return pri_name;
    }

    public void setPri_name(String pri_name) {
        this.pri_name = pri_name;
    }

    public ArrayList<SubCategoryData> getSub_cat_list() {
        return sub_cat_list;
    }

    public void setSub_cat_list(ArrayList<SubCategoryData> sub_cat_list) {
        this.sub_cat_list = sub_cat_list;
    }
}
