package com.abdullah.threepio.placesedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PlacesAutoCompleteEditText library: instead of asking Google's place search,
 * it suggests the names of a small list of places it holds; choosing a suggestion, or typing a
 * name exactly, makes that place the current one (null while the text names no place).
 */
public class PlacesAutoCompleteEditText extends AutoCompleteTextView {

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        PLACES.add(new SimplePlace("Kopar Khairane", "Sector 19, Kopar Khairane, Navi Mumbai, Maharashtra 400709, India", 19.1030, 73.0107));
        PLACES.add(new SimplePlace("Ghansoli", "Ghansoli, Navi Mumbai, Maharashtra 400701, India", 19.1197, 73.0047));
        PLACES.add(new SimplePlace("Vashi", "Sector 17, Vashi, Navi Mumbai, Maharashtra 400703, India", 19.0771, 72.9986));
        PLACES.add(new SimplePlace("Airoli", "Airoli, Navi Mumbai, Maharashtra 400708, India", 19.1590, 72.9986));
        PLACES.add(new SimplePlace("Thane", "Thane West, Thane, Maharashtra 400601, India", 19.2183, 72.9781));
        PLACES.add(new SimplePlace("Andheri", "Andheri East, Mumbai, Maharashtra 400069, India", 19.1136, 72.8697));
        PLACES.add(new SimplePlace("Pune", "Shivajinagar, Pune, Maharashtra 411005, India", 18.5308, 73.8475));
    }

    private GoogleApiClient googleApiClient;
    private Place currentPlace;

    public PlacesAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> names = new ArrayList<>();
        for (Place place : PLACES) {
            names.add(place.getName().toString());
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, names));
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentPlace = null;
                for (Place place : PLACES) {
                    if (place.getName().toString().equalsIgnoreCase(s.toString().trim())) {
                        currentPlace = place;
                    }
                }
            }
        });
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public Place getCurrentPlace() {
        return currentPlace;
    }

    private static class SimplePlace implements Place {

        private final String name;
        private final String address;
        private final LatLng latLng;

        SimplePlace(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latLng = new LatLng(latitude, longitude);
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }
}
