// Stand-in for the restaurant's server: answers the app's /resto/*.php calls from data.json and from
// what it has been sent, in the shapes the app's own parsing reads (field names are the protocol,
// typos included: staus, offet_from, ratting, adress). State lives as long as the process.
package com.gardeno.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Restaurant {

    static final String IMAGES = "http://www.restaurant-api.example/resto/images/";

    private final JsonObject data;
    private final JsonArray bookings = new JsonArray(), orders = new JsonArray();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Map<String, StubServer.Part> uploads = new HashMap<>();

    Restaurant(String json) {
        data = new Gson().fromJson(json, JsonObject.class);
    }

    /** The answer to /resto/{name}, or null for a name this server does not serve. */
    JsonObject answer(String name, Map<String, String> p, Map<String, StubServer.Part> files) {
        switch (name) {
            case "data.php": return restaurantData();
            case "menu_branch.php": return menu(p);
            case "login.php": return login(p);
            case "register.php": return register(p);
            case "booktable.php": return bookTable(p);
            case "offer.php": return offer(p);
            case "postfeedback.php": return postFeedback(p, files.get("image"));
            case "getfeedback.php": return list("data", data.get("reviews"));
            case "gallery.php": return list("data", data.get("gallery"));
            case "order_confirm.php": return confirmOrder(p);
            case "gcm.php": return gcm(p);
            default: return null;
        }
    }

    /** A review image uploaded through postfeedback.php, by its file name under images/. */
    StubServer.Part upload(String name) {
        return uploads.get(name);
    }

    private JsonObject restaurantData() {
        JsonObject o = ok();
        for (String key : new String[]{"address", "about_us", "offers", "resto_details"})
            o.add(key, data.get(key));
        return o;
    }

    private JsonObject menu(Map<String, String> p) {
        JsonObject branch = find("resto_details", "branch_id", get(p, "branch_id"));
        if (branch == null)
            return refuse("msg", "Unknown restaurant branch " + get(p, "branch_id"));
        int km = branch.get("delivery_km").getAsInt();
        if (!(number(get(p, "delivery_distance")) <= km))
            return refuse("msg", "we are deliver within " + km + " Km");
        JsonObject o = list("data", data.get("menu"));
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("delivery"))
            if (text(row, "branch_id").equals(text(branch, "branch_id")))
                rows.add(row);
        o.add("delivery", rows);
        return o;
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "cell", get(p, "phone"));
        if (user == null)
            return refuse("message", "No account with the phone number " + get(p, "phone"));
        if (!text(user, "password").equals(get(p, "pass")))
            return refuse("message", "Wrong password");
        JsonObject o = ok();
        o.add("data", userData(user));
        return o;
    }

    private JsonObject register(Map<String, String> p) {
        if (find("users", "cell", get(p, "cell")) != null)
            return refuse("message", "The phone number " + get(p, "cell") + " is already registered");
        if (find("users", "email", get(p, "email")) != null)
            return refuse("message", "The email " + get(p, "email") + " is already registered");
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(users.size() + 1));
        user.addProperty("user_name", get(p, "name"));
        user.addProperty("email", get(p, "email"));
        user.addProperty("cell", get(p, "cell"));
        user.addProperty("password", get(p, "password"));
        user.addProperty("city", get(p, "city"));
        users.add(user);
        StubServer.log("stored user " + userData(user));
        JsonObject o = ok("Welcome " + get(p, "name") + ", you are registered");
        o.add("data", userData(user));
        return o;
    }

    private JsonObject bookTable(Map<String, String> p) {
        JsonObject branch = find("resto_details", "branch_id", get(p, "resto_id"));
        if (branch == null)
            return refuse("message", "Please choose one of our restaurants");
        int party = whole(get(p, "party_size"));
        if (party < 1)
            return refuse("message", "The party size must be a positive number");
        LocalDate date;
        LocalTime time;
        try {
            date = LocalDate.parse(get(p, "date"), DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT));
            time = LocalTime.parse(get(p, "time"), DateTimeFormatter.ofPattern("H:m:s"));
        } catch (RuntimeException e) {
            return refuse("message", "Can't read the date and time " + get(p, "date") + " " + get(p, "time"));
        }
        JsonObject booking = record(p, "booking_id", bookings.size() + 1);
        bookings.add(booking);
        StubServer.log("stored booking " + booking);
        return ok("Booking #" + bookings.size() + ": a table for " + party + " at " + text(branch, "location")
                + " on " + date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)) + " at " + time);
    }

    private JsonObject offer(Map<String, String> p) {
        String code = get(p, "code");
        String refusal = offerRefusal(code, number(get(p, "cart_value")));
        if (refusal != null)
            return refuse("message", refusal);
        JsonObject offer = find("offers", "offer_code", code);
        JsonObject o = ok("Coupon " + text(offer, "offer_code") + " applied: " + text(offer, "offer_value")
                + (text(offer, "offer_type").equalsIgnoreCase("discount") ? "% off" : " off"));
        JsonObject d = new JsonObject();
        for (String key : new String[]{"offer_value", "offer_type", "offer_min_amount"})
            d.add(key, offer.get(key));
        o.add("data", d);
        return o;
    }

    /** Why offer.php refuses the code for this cart value, or null when it accepts it. */
    private String offerRefusal(String code, double cartValue) {
        JsonObject offer = find("offers", "offer_code", code);
        if (offer == null)
            return "Unknown coupon code " + code;
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(text(offer, "offet_from"))) || today.isAfter(LocalDate.parse(text(offer, "offer_to"))))
            return "Coupon " + code + " was valid from " + text(offer, "offet_from") + " to " + text(offer, "offer_to");
        if (!(cartValue >= offer.get("offer_min_amount").getAsInt()))
            return "For coupon " + code + " your cart value should be at least " + text(offer, "offer_min_amount");
        return null;
    }

    private JsonObject postFeedback(Map<String, String> p, StubServer.Part image) {
        JsonObject user = find("users", "user_id", get(p, "user_id"));
        if (user == null)
            return refuse("message", "Please log in to post a review");
        if (get(p, "feedback").isEmpty())
            return refuse("message", "Please write your feedback");
        double rating = number(get(p, "ratting"));
        if (!(rating >= 1 && rating <= 5))
            return refuse("message", "The rating must be from 1 to 5");
        JsonArray reviews = data.getAsJsonArray("reviews");
        String url = "";
        if (image != null && image.bytes.length > 0) {
            int dot = image.filename.lastIndexOf('.');
            String name = "review" + (reviews.size() + 1) + (dot < 0 ? "" : image.filename.substring(dot));
            uploads.put(name, image);
            url = IMAGES + name;
        }
        JsonObject review = new JsonObject();
        review.addProperty("user_id", text(user, "user_id"));
        review.addProperty("user_name", text(user, "user_name"));
        review.addProperty("feedback", get(p, "feedback"));
        review.addProperty("ratting", get(p, "ratting"));
        review.addProperty("image", url);
        reviews.add(review);
        StubServer.log("stored review " + review + (url.isEmpty() ? "" : " with " + image.bytes.length + " image bytes"));
        return ok("Thank you " + text(user, "user_name") + ", your review is posted");
    }

    private JsonObject confirmOrder(Map<String, String> p) {
        JsonObject branch = find("resto_details", "branch_id", get(p, "resto_id"));
        if (branch == null)
            return refuse("message", "Unknown restaurant branch " + get(p, "resto_id"));
        if (get(p, "item").isEmpty())
            return refuse("message", "The order has no items");
        String[] items = get(p, "item").split(",", -1), qtys = get(p, "qty").split(",", -1);
        if (items.length != qtys.length)
            return refuse("message", "The item and qty lists don't match");
        int subtotal = 0;
        for (int i = 0; i < items.length; i++) {
            int price = price(items[i]), qty = whole(qtys[i]);
            if (price < 0)
                return refuse("message", "Unknown item " + items[i]);
            if (qty < 1)
                return refuse("message", "The quantity of item " + items[i] + " must be a positive number");
            subtotal += price * qty;
        }
        // Toppings (extra, extra_value: already multiplied by qty) come from customize_menu.php,
        // which this server leaves out, so their prices are taken as sent.
        for (String extra : get(p, "extra_value").split(",")) {
            if (!extra.isEmpty() && whole(extra) < 0)
                return refuse("message", "Can't read the extra_value " + extra);
            subtotal += extra.isEmpty() ? 0 : whole(extra);
        }
        double discount = 0;
        String code = get(p, "offer_code");
        if (get(p, "offer_applied").equals("1") || !code.isEmpty()) {
            String refusal = offerRefusal(code, subtotal);
            if (refusal != null)
                return refuse("message", refusal);
            JsonObject offer = find("offers", "offer_code", code);
            int value = offer.get("offer_value").getAsInt();
            discount = text(offer, "offer_type").equalsIgnoreCase("discount") ? subtotal * value / 100.0 : value;
        }
        // As CheckoutActivity: delivery is free when the price after the offer is over free_del_amount.
        int charge = 0;
        JsonObject row = find("delivery", "branch_id", text(branch, "branch_id"));
        if (row != null && !(subtotal - discount > row.get("free_del_amount").getAsInt()))
            charge = row.get("deliver_charge").getAsInt();
        double total = subtotal - discount + charge;
        JsonObject order = record(p, "order_id", orders.size() + 1);
        order.addProperty("total", amount(total));
        orders.add(order);
        StubServer.log("stored order " + order);
        return ok("Order #" + orders.size() + " placed at " + text(branch, "location") + ": items \u20B9 " + subtotal
                + (discount > 0 ? " - offer \u20B9 " + amount(discount) : "")
                + (charge > 0 ? " + delivery \u20B9 " + charge : ", free delivery") + " = \u20B9 " + amount(total));
    }

    private JsonObject gcm(Map<String, String> p) {
        if (get(p, "gcm_id").isEmpty())
            return refuse("message", "Empty device id");
        JsonObject branch = find("resto_details", "branch_id", get(p, "resto_id"));
        if (branch == null)
            return refuse("message", "Unknown restaurant branch " + get(p, "resto_id"));
        devices.computeIfAbsent(text(branch, "branch_id"), k -> new LinkedHashSet<>()).add(get(p, "gcm_id"));
        StubServer.log("stored device " + get(p, "gcm_id") + " for branch " + text(branch, "branch_id")
                + ", devices now " + devices);
        return ok("Device registered for " + text(branch, "location"));
    }

    /** The server's own price of an orderable sub_id (a plain item or a customisation), or -1. */
    private int price(String subId) {
        for (JsonElement category : data.getAsJsonArray("menu")) {
            for (JsonElement item : category.getAsJsonObject().getAsJsonArray("sub_cat")) {
                boolean custom = text(item, "iscustomize").equalsIgnoreCase("yes");
                for (JsonElement e : custom ? item.getAsJsonObject().getAsJsonArray("cust_cat") : single(item))
                    if (text(e, "sub_id").equals(subId))
                        return e.getAsJsonObject().get("sub_price").getAsInt();
            }
        }
        return -1;
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array))
            if (text(e, key).equalsIgnoreCase(value))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject userData(JsonObject user) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"user_id", "user_name", "email", "cell", "city"})
            d.add(key, user.get(key));
        return d;
    }

    private static JsonObject record(Map<String, String> p, String idKey, int id) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, String.valueOf(id));
        for (Map.Entry<String, String> e : p.entrySet())
            o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("staus", "0");
        o.addProperty("msg", "Success");
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = ok();
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject list(String key, JsonElement array) {
        JsonObject o = ok();
        o.add(key, array);
        return o;
    }

    private static JsonObject refuse(String key, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("staus", "1");
        o.addProperty(key, reason);
        return o;
    }

    private static String text(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null ? "" : e.getAsString();
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The number in s, or NaN when there is none (NaN fails every comparison). */
    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The whole number in s, or -1 when there is none. */
    private static int whole(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String amount(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
    }
}
