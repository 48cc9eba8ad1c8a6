/*
 * Holds one photo's id and URL as strings; GridViewAdapter loads photo_url into each gallery cell,
 * and photo_id has only a setter.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One gallery photo.
 */
public class PhotoData implements Serializable {
    public String photo_id, photo_url;

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }
}
