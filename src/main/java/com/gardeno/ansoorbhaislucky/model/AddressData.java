/*
 * Holds one address as plain strings filled by setters; the fields are also public, so code may
 * bypass the accessors. Serializable lets it travel in intents or bundles. add_id has only a
 * setter.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One restaurant address from the server; cell may hold several numbers separated by commas.
 */
public class AddressData implements Serializable {
    /**
     * All fields start null until they are set.
     */
    public String add_id, address, cell, email, opening_time;

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOpening_time() {
        return opening_time;
    }

    public void setOpening_time(String opening_time) {
        this.opening_time = opening_time;
    }
}
