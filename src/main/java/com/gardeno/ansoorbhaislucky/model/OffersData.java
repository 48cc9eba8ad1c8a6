/*
 * Holds one coupon as nine string fields, all filled through setters and readable directly because
 * they are public. Only value, code, type, description and end date have getters. Serializable, so
 * an offer can be passed between screens.
 */
package com.gardeno.ansoorbhaislucky.model;

import java.io.Serializable;

/**
 * One coupon offer; offer_type "discount" means offer_value is a percentage, any other type a
 * flat amount.
 */
public class OffersData implements Serializable {
    /**
     * Every field starts null; offer_min_amount and offerValidFrom have setters only, so code that
     * reads them uses the fields directly.
     */
    public String offer_id, offer_name, offer_value, offer_code, offer_type, offer_desc, offer_min_amount, offerValidFrom, offerValidTo;

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getOffer_value() {
        return offer_value;
    }

    public void setOffer_value(String offer_value) {
        this.offer_value = offer_value;
    }

    public String getOffer_code() {
        return offer_code;
    }

    public void setOffer_code(String offer_code) {
        this.offer_code = offer_code;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getOffer_desc() {
        return offer_desc;
    }

    public void setOffer_desc(String offer_desc) {
        this.offer_desc = offer_desc;
    }

    public void setOffer_min_amount(String offer_min_amount) {
        this.offer_min_amount = offer_min_amount;
    }

    public void setOfferValidFrom(String offerValidFrom) {
        this.offerValidFrom = offerValidFrom;
    }

    /**
     * Returned as the raw string; no date parsing or comparison happens here.
     */
    public String getOfferValidTo() {
        return offerValidTo;
    }

    public void setOfferValidTo(String offerValidTo) {
        this.offerValidTo = offerValidTo;
    }
}
