/*
 * Holds one user's id, name, email, phone and city as strings. Gson writes and reads it by field
 * name in SharedPrefsUtils, so renaming a field changes the stored JSON keys, and users saved
 * earlier lose that value.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * The logged in user, as stored by SharedPrefsUtils.
 */
public class UsersData implements Serializable {
    /**
     * The login and sign-up tests read user_id, cell, email and city back from here.
     */
    public String user_id, user_name, email, cell, city;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
