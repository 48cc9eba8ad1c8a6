/*
 * Holds one review's user id and name, feedback text, rating and image as strings; it is
 * serializable and has public fields beside the accessors.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One review; ratting is the rating as a string.
 */
public class ReviewData implements Serializable {
    /**
     * ratting stays text, so a consumer must parse it before using it as a number; user_id has
     * only a setter.
     */
    public String user_id, user_name, feedback, ratting, image;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getRatting() {
        return ratting;
    }

    public void setRatting(String ratting) {
        this.ratting = ratting;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
