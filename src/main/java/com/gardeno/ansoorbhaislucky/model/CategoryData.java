/*
 * Serializable holder for one category: id, name, two image strings, a position, a customize flag
 * that starts as "no", and a list of SubCategoryData. The pri_image and priImg fields are
 * separate, and no accessor touches pri_image. sub_cat is null until setSub_cat stores the
 * caller's list reference, so later changes to that list show up here.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable{
    public String pri_id, pri_name;
    public int position;
    public String pri_image, isPriCusomize = "no";
    /**
     * For Java serialization of this object to succeed, every non-null element of this list must
     * itself be serializable.
     */
    public ArrayList<SubCategoryData> sub_cat;

    /**
     * Reads priImg, not pri_image, so a value set only on pri_image is not returned here.
     */
    public String getPriImg() {
        return priImg;
    }

    public void setPriImg(String priImg) {
        this.priImg = priImg;
    }

    public String priImg;

    public CategoryData() {
    }

    public String getIsPriCusomize() {
        return isPriCusomize;
    }

    public void setIsPriCusomize(String isPriCusomize) {
        this.isPriCusomize = isPriCusomize;
    }



    public String getPri_id() {
        return pri_id;
    }

    public void setPri_id(String pri_id) {
        this.pri_id = pri_id;
    }

    public String getPri_name() {
        return pri_name;
    }

    public void setPri_name(String pri_name) {
        this.pri_name = pri_name;
    }

    public ArrayList<SubCategoryData> getSub_cat() {
        return sub_cat;
    }

    public void setSub_cat(ArrayList<SubCategoryData> sub_cat) {
        this.sub_cat = sub_cat;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
