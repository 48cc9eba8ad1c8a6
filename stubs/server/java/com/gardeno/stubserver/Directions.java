// Stand-in for Google's directions service (/maps/api/directions/json on maps.google.com), which
// MenuActivity.getDistance asks for the distance to a branch: answers the great-circle distance
// in the one field the app reads, routes[0].legs[0].distance.text ("12.3 km").
package com.gardeno.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

final class Directions {

    private static final double EARTH_KM = 6371.0;

    private Directions() {
    }

    static JsonObject answer(Map<String, String> p) {
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        double[] from = point(p.get("origin")), to = point(p.get("destination"));
        if (from == null || to == null) {
            o.addProperty("status", "INVALID_REQUEST");
            o.add("routes", routes);
            return o;
        }
        // Straight great-circle distance; the real service measures a road route.
        double km = distance(from, to);
        JsonObject distance = new JsonObject();
        distance.addProperty("text", String.format(Locale.ROOT, "%.1f km", km));
        distance.addProperty("value", Math.round(km * 1000));
        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        routes.add(route);
        o.addProperty("status", "OK");
        o.add("routes", routes);
        return o;
    }

    /** "lat,lng" as two numbers, or null when it is not that. */
    private static double[] point(String s) {
        // Addresses give INVALID_REQUEST here; the real service accepts them too.
        try {
            String[] parts = s.split(",");
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            return parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in km. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.sqrt(h));
    }
}
