/*
 * Builds the checkout list rows for cart items and turns each plus or minus tap into new values
 * for the item quantity, running subtotal, offer discount, delivery charge and grand total. The
 * adapter reads and writes static state held on other classes: the subtotal, unit counter and two
 * cart lists on CustomMenuAdapter, the extras and menu categories on HomeFragment, the offer
 * fields and total views on CheckoutActivity, and the first delivery charge entry on MenuActivity.
 * Each tap first changes the subtotal, then applies any offer, then chooses a delivery charge
 * against the free delivery threshold, and finally writes the results to text views on
 * CheckoutActivity and OrderActivity. A row position is used as an index into data, cartItemList
 * and itemNameList alike, so those lists are expected to line up entry by entry.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.CheckoutActivity;
import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.MenuActivity;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CartItem;

import java.util.ArrayList;

/**
 * The instance fields below are shared by the listeners of every row this adapter binds, so after
 * a tap on any row they hold the values from that tap.
 */
public class CustomCheckoutAdapter extends BaseAdapter {
    /**
     * Log tag for the Log.e calls in this class; the Log.i calls use their own "test" tag.
     */
    public static String TAG = "MemberAdapter";

    /**
     * Obtained once in the constructor from the activity's system service and used to inflate
     * custom_checkout_list for each new row.
     */
    private LayoutInflater inflater = null;
    public Resources res;
    private Activity activity;

    /**
     * The list passed to the constructor, kept as the same reference; the handlers change
     * quantities on its CartItem objects in place, so the caller's list sees each change.
     */
    private ArrayList<CartItem> data;
    /**
     * Scratch value that each handler reloads from the row's quantity string before changing it.
     */
    int quantityCounter;
    int amount = 0;
    private int cartitem = 0;

    /**
     * Starts at 1 and is set to 2 the first time any handler adds the delivery charge to the
     * total.
     */
    int isCharge = 1;

    /**
     * Last discount amount computed: the flat OFFER_VALUE for an "off" offer, or a percentage of
     * the subtotal for a "discount" offer. It keeps its old value when the subtotal is below the
     * offer minimum.
     */
    double discount_value = 0;
    /**
     * Grand total shown in CheckoutActivity.tv_total: the subtotal, less any discount, plus the
     * delivery charge. The static CustomMenuAdapter.finalPrice is the subtotal before discount and
     * delivery.
     */
    double finalPrice = 0;

    /**
     * Running sums of row quantities, split by whether the item is customizable. getView adds to
     * them on every bind, including a rebind of the same row after scrolling or
     * notifyDataSetChanged.
     */
    int totalSecQuantity = 0;
    int totalCustomizeQuantity = 0;

    /**
     * Zero when the total is above the free delivery amount; otherwise the delivery_charge of the
     * first entry in MenuActivity.deliverChargeList.
     */
    double deliveryCharges;

    /**
     * Keeps the activity so it can get the inflater here and show toasts later from the click
     * handlers.
     */
    public CustomCheckoutAdapter(Activity activity, ArrayList<CartItem> list) {
        this.activity = activity;
        this.data = list;
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return data.size() <= 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the CartItem, so a caller of getItem gets
        // back the index it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creates a fresh holder on each call, but a recycled row replaces it with the holder
        // stored in the row's tag.
        Holder holder = new Holder();
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of the row layout are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.custom_checkout_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_customization = (TextView) convertView.findViewById(R.id.tv_customization);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        holder.tv_name.setText(data.get(position).getSub_name());
        // Prices are whole-number strings, since the handlers read them with Integer.parseInt. For
        // example, "120" is shown as "₹ 120.00".
        holder.tv_price.setText("₹ " + data.get(position).getPrice() + ".00");
        Log.e(TAG, "getView: " + data.get(position).getQuantity());
        // Quantity is stored as a String, so it is shown through string concatenation and parsed
        // back to an int in each handler.
        holder.tv_quantity.setText("" + data.get(position).getQuantity());

        // An item whose isCustomize is "yes", in any letter case, adds its quantity to
        // totalCustomizeQuantity; any other item adds it to totalSecQuantity. A quantity that is
        // not numeric makes Integer.parseInt throw NumberFormatException.
        if (data.get(position).getIsCustomize().equalsIgnoreCase("yes"))
            totalCustomizeQuantity = totalCustomizeQuantity + Integer.parseInt(data.get(position).getQuantity());
        else
            totalSecQuantity = totalSecQuantity + Integer.parseInt(data.get(position).getQuantity());


        // Collects, separated by commas, the extra_toppings of every entry in extraList whose
        // sub_id matches this row.
        String topings = "";
        // A one-element array, so the anonymous listeners can change it. It is local to this
        // getView call, so each bind of a row gets its own. It stops the zero-quantity removal in
        // the minus handler from running again for the same bind, and the plus handler sets it
        // back to false.
        final boolean[] flag = {false};
        // Final copy so the anonymous listeners can reach this row's views.
        final Holder finalHolder = holder;
        // When an extra matches, the text is made visible and shows everything collected so far
        // without the trailing comma. For example, "Cheese" then "Olives" builds "Cheese,Olives,"
        // and shows "Cheese,Olives". A later extra that does not match hides the view only if
        // nothing has matched yet. INVISIBLE keeps the view's space in the row layout.
        if (HomeFragment.extraList.size() > 0) {

            for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).sub_id)) {
                    topings = topings + HomeFragment.extraList.get(i).getExtra_toppings() + ",";
                    holder.tv_customization.setVisibility(View.VISIBLE);
                    holder.tv_customization.setText(topings.substring(0, topings.length() - 1));
                } else if (topings.isEmpty()) holder.tv_customization.setVisibility(View.INVISIBLE);
            }
        } else holder.tv_customization.setVisibility(View.INVISIBLE);

        // Plus tap: adds one unit of this item and recomputes the subtotal, offer, delivery charge
        // and total.
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the current count from the CartItem rather than from the TextView, so the
                // model is the source of the value.
                quantityCounter = Integer.parseInt(data.get(position).getQuantity());

                // The first time this sub_id is seen, it is added to itemNameList, and a new
                // CartItem with only its name and id is appended to the end of cartItemList.
                if (!CustomMenuAdapter.itemNameList.contains(data.get(position).getSub_id())) {
                    CustomMenuAdapter.itemNameList.add(data.get(position).getSub_id());
                    CartItem cartItem = new CartItem();
                    cartItem.setSub_name(data.get(position).getSub_name());
                    cartItem.setSub_id(data.get(position).getSub_id());
                    CustomMenuAdapter.cartItemList.add(cartItem);

                }else {
                    flag[0] = false;
                }

                // Incremented after the list bookkeeping so that the new count is what gets stored
                // and shown.
                quantityCounter++;

                // Each matching extra's price is added once per unit. For example, extras priced
                // 20 and 30 add 50 on each tap, on top of the base price added below.
                for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                    if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                        CustomMenuAdapter.finalPrice += HomeFragment.extraList.get(i).getExtra_price();
                    }
                }

                data.get(position).setQuantity(quantityCounter + "");
                finalHolder.tv_quantity.setText(data.get(position).getQuantity());
                // The base price of one unit is added to the shared subtotal after the extras.
                CustomMenuAdapter.finalPrice = CustomMenuAdapter.finalPrice + Integer.parseInt(data.get(position).getPrice());
                // Uses the row position as an index into cartItemList, which assumes that list is
                // in the same order as data.
                CustomMenuAdapter.cartItemList.get(position).setQuantity("" + data.get(position).getQuantity());
                CustomMenuAdapter.cartItemList.get(position).setPrice("" + data.get(position).getPrice());

                // For every cart entry with this sub_id, the quantity of the matching menu entry
                // in HomeFragment.categoryList is raised by one, found through that entry's
                // pri_position and sub_position. For a customizable item, the customize entry at
                // cust_position is raised by one as well, so the menu screen's counts follow the
                // cart.
                if (data.get(position).getIsCustomize().equalsIgnoreCase("yes")) {
                    for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                        if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).getQuantity() + 1);
                            HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() + 1);
                        }
                    }
                } else {
                    for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                        if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() + 1);
                        }
                    }
                }
                // The subtotal view shows the shared subtotal before any discount or delivery
                // charge.
                CheckoutActivity.tv_subtotal.setText("₹ " + CustomMenuAdapter.finalPrice);
//                offer
                if (CheckoutActivity.OFFER_TYPE != null) {
                    // Only logs whether the subtotal meets the offer minimum; OFFER_MIN_AMOUNT
                    // must be an integer string or parseInt throws.
                    Log.i("test", "testing...offer applied...2." + (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) + "..." + CheckoutActivity.OFFER_MIN_AMOUNT);
                    // An "off" offer takes a flat amount. For example, subtotal 500, minimum "300"
                    // and value "50" give a total of 450 before delivery. Below the minimum, a
                    // toast is shown and the subtotal is used with no discount. If OFFER_TYPE is
                    // neither "off" nor "discount", finalPrice keeps its previous value before the
                    // delivery charge is added.
                    if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("off")) {
                        if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                            discount_value = Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                            CheckoutActivity.getOfferType = "OFF Value";
                            finalPrice = CustomMenuAdapter.finalPrice - Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                        } else {
                            Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                            finalPrice = CustomMenuAdapter.finalPrice;
                        }
                    } else if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("discount")) {
                        // A "discount" offer is a percentage, parsed as a double. For example,
                        // subtotal 400 with value "10" gives discount_value 40 and a total of 360.
                        if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                            double discount_per = Double.parseDouble(CheckoutActivity.OFFER_VALUE);
                            double total_amount = CustomMenuAdapter.finalPrice;
                            discount_value = total_amount * discount_per / 100;
                            finalPrice = total_amount - discount_value;
                            Log.e(TAG, "onClick: plus " + discount_value + "....." + CustomMenuAdapter.finalPrice);
                            CheckoutActivity.getOfferType = "Discount Value";
                        } else {
                            Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                            finalPrice = CustomMenuAdapter.finalPrice;
                        }
                    }

                    // With an offer applied, the free delivery test uses the discounted total and
                    // a strict greater-than. For example, with a threshold of "500", a total of
                    // exactly 500 still pays the charge.
                    if (finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                        deliveryCharges = 0.0;
                        CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                    } else {
                        deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                        CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                    }

                    // Both branches add the delivery charge; the first one also changes isCharge
                    // to 2.
                    if (isCharge == 1) {
                        finalPrice = finalPrice + deliveryCharges;
                        isCharge = 2;
                    } else {
                        finalPrice = finalPrice + deliveryCharges;
                    }

                } else {
                    // With no offer, the free delivery test uses the plain subtotal.
                    if (CustomMenuAdapter.finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                        deliveryCharges = 0.0;
                        CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                    } else {
                        deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                        CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                    }
                    Log.e(TAG, "onClick:.......finalPrice " + finalPrice);
                    if (isCharge == 1) {
                        finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                        isCharge = 2;
                    } else {
                        finalPrice = CustomMenuAdapter.finalPrice - deliveryCharges;
                        finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                    }


                }

                // cartCounter counts units, not distinct items, so each tap adds one.
                CustomMenuAdapter.cartCounter++;
                OrderActivity.tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);

                Log.e(TAG, "onClick:.......finalPrice...2 " + finalPrice);
                CheckoutActivity.tv_total.setText("₹ " + finalPrice);
                // OrderActivity shows the subtotal, while CheckoutActivity.tv_total shows the
                // total after discount and delivery.
                OrderActivity.tv_amount.setText("₹  " + CustomMenuAdapter.finalPrice);

                Log.e(TAG, "onClick:.......item " + CustomMenuAdapter.itemNameList.size());
                Log.e(TAG, "onClick:......cartItemList " + CustomMenuAdapter.cartItemList.size());

            }
        });


        // Minus tap: removes one unit. When the count reaches zero, it also drops the item's
        // extras and its cart entries; otherwise it stores the lower count.
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick:.......quantityCounter " + data.get(position).getQuantity());
                quantityCounter = Integer.parseInt(data.get(position).getQuantity());
                // Decrements first, then branches on whether the new count is zero.
                if (quantityCounter >= 0) {
                    quantityCounter--;

                    // Takes back the price of each matching extra for this unit, the reverse of
                    // the addition in the plus handler.
                    for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                        if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            CustomMenuAdapter.finalPrice -= HomeFragment.extraList.get(i).getExtra_price();
                        }
                    }

                    // When the last unit goes, every extra for this sub_id is removed from
                    // extraList. The i-- after each removal makes the loop recheck index i, which
                    // now holds the next element. For example, in [A, A, B] both A entries are
                    // removed.
                    if (quantityCounter == 0) {

                        for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                            if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                HomeFragment.extraList.remove(i);
                                i--;
                            }
                        }

                        Log.e(TAG, "onClick:.......quantityCounter == 0 " + quantityCounter + ".........." + HomeFragment.extraList.size());
                        // Setting flag here makes a second zero-count tap on the same bind skip
                        // this removal block.
                        if (!flag[0]) {
                            flag[0] = true;

                            // Takes off the base price of the last unit. The extras were already
                            // taken off above.
                            CustomMenuAdapter.finalPrice -= Integer.parseInt(data.get(position).getPrice());
                            OrderActivity.tv_amount.setText("₹  " + CustomMenuAdapter.finalPrice);

                            CheckoutActivity.tv_subtotal.setText("₹ " + CustomMenuAdapter.finalPrice);
                            // Uses the same offer rules as the plus handler, applied to the
                            // reduced subtotal.
                            if (CheckoutActivity.OFFER_TYPE != null) {
                                if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("off")) {
                                    Log.i("test", "testing...offer applied...2." + (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) + "..." + CheckoutActivity.OFFER_MIN_AMOUNT);
                                    if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                                        discount_value = Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                                        CheckoutActivity.getOfferType = "OFF Value";
                                        finalPrice = CustomMenuAdapter.finalPrice - Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                                    } else {
                                        Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                                        finalPrice = CustomMenuAdapter.finalPrice;
                                    }
                                } else if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("discount")) {
                                    if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                                        Log.e(TAG, "onClick: minus " + CustomMenuAdapter.finalPrice + "discount value......." + discount_value);
                                        // OFFER_VALUE is parsed as a double, as in the plus
                                        // handler, so a value such as "12.5" works on both.
                                        double discount_per = Double.parseDouble(CheckoutActivity.OFFER_VALUE);
                                        double total_amount = CustomMenuAdapter.finalPrice;
                                        discount_value = total_amount * discount_per / 100;
                                        finalPrice = CustomMenuAdapter.finalPrice - discount_value;
                                        CheckoutActivity.getOfferType = "Discount Value";
                                    } else {
                                        Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                                        finalPrice = CustomMenuAdapter.finalPrice;
                                    }
                                }

                                // Uses the same delivery threshold as the plus handler, applied to
                                // the discounted total.
                                if (finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                                    deliveryCharges = 0.0;
                                    CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                                } else {
                                    deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                    CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                                }

                                if (isCharge == 1) {
                                    finalPrice = finalPrice + deliveryCharges;
                                    isCharge = 2;
                                } else {
                                    finalPrice = finalPrice + deliveryCharges;
                                }
                            } else {
                                // With no offer, the delivery test again uses the plain subtotal.
                                if (CustomMenuAdapter.finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                                    deliveryCharges = 0.0;
                                    CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                                } else {
                                    deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                    CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                                }
                                if (isCharge == 1) {
                                    finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                                    isCharge = 2;
                                } else {
                                    finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                                }
                            }

                            // An empty subtotal forces both the total and the delivery charge to
                            // zero, so an emptied cart shows no delivery fee. Because
                            // deliveryCharges is a double, the view shows "0.0".
                            if (CustomMenuAdapter.finalPrice == 0) {
                                finalPrice = 0;
                                deliveryCharges = 0;
                                CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                            }
                            CustomMenuAdapter.cartCounter--;
                            OrderActivity.tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);

                            CheckoutActivity.tv_total.setText("₹ " + finalPrice);
                            // These logs read itemNameList at this position before the entry is
                            // removed below.
                            Log.e(TAG, "onClick: " + CustomMenuAdapter.itemNameList.get(position) + "....." + data.get(position).getSub_name());
                            Log.e(TAG, "onClick: removed " + CustomMenuAdapter.itemNameList.get(position) + "...size" + CustomMenuAdapter.cartItemList.size());

                            // Lowers the menu counts in categoryList by one for each cart entry
                            // with this sub_id, the reverse of the plus handler. For customizable
                            // items it also lowers totalCustomizeQuantity.
                            if (data.get(position).getIsCustomize().equalsIgnoreCase("yes")) {
                                for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                                    if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                        totalCustomizeQuantity--;
                                        HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).getQuantity() - 1);
                                        HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() - 1);
                                    }
                                }
                            } else {
                                for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                                    if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                        HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() - 1);
                                    }
                                }
                            }

                            // Removes the entries by row position from both shared lists, so they
                            // must still line up with data at this point. notifyDataSetChanged
                            // then makes the list call getView again for the visible rows.
                            CustomMenuAdapter.itemNameList.remove(position);
                            CustomMenuAdapter.cartItemList.remove(position);
                            notifyDataSetChanged();
                        }
                    } else {

                        Log.e(TAG, "onClick:.......quantityCounter " + quantityCounter);
                        // For a count above zero, the lower count is stored on the CartItem and
                        // shown in this row's TextView.
                        data.get(position).setQuantity(quantityCounter + "");
                        finalHolder.tv_quantity.setText(data.get(position).getQuantity());
                        // The base price of the removed unit is taken off the subtotal, and both
                        // subtotal views are refreshed.
                        CustomMenuAdapter.finalPrice -= Integer.parseInt(data.get(position).getPrice());
                        OrderActivity.tv_amount.setText("₹  " + CustomMenuAdapter.finalPrice);
                        CheckoutActivity.tv_subtotal.setText("₹ " + CustomMenuAdapter.finalPrice);

//                        applying offer code

                        if (CheckoutActivity.OFFER_TYPE != null) {
                            // Recomputes the offer on the reduced subtotal with the same rules as
                            // above; the toast appears whenever the subtotal falls below the
                            // minimum.
                            if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("off")) {
                                if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                                    discount_value = Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                                    CheckoutActivity.getOfferType = "OFF Value";
                                    finalPrice = CustomMenuAdapter.finalPrice - Integer.parseInt(CheckoutActivity.OFFER_VALUE);
                                } else {
                                    Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                                    finalPrice = CustomMenuAdapter.finalPrice;
                                }
                            } else if (CheckoutActivity.OFFER_TYPE.equalsIgnoreCase("discount")) {
                                if (CustomMenuAdapter.finalPrice >= Integer.parseInt(CheckoutActivity.OFFER_MIN_AMOUNT)) {
                                    double discount_per = Double.parseDouble(CheckoutActivity.OFFER_VALUE);
                                    double total_amount = CustomMenuAdapter.finalPrice;
                                    discount_value = total_amount * discount_per / 100;
                                    finalPrice = CustomMenuAdapter.finalPrice - discount_value;
                                    CheckoutActivity.getOfferType = "Discount Value";
                                } else {
                                    Toast.makeText(activity, "For Coupon code your cart value should be " + CheckoutActivity.OFFER_MIN_AMOUNT, Toast.LENGTH_SHORT).show();
                                    finalPrice = CustomMenuAdapter.finalPrice;
                                }
                            }

                            // Uses the same free delivery test as the plus handler, applied to the
                            // discounted total.
                            if (finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                                deliveryCharges = 0;
                                CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                            } else {
                                deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                            }

                            if (isCharge == 1) {
                                finalPrice = finalPrice + deliveryCharges;
                                isCharge = 2;
                            } else {
                                finalPrice = finalPrice + deliveryCharges;
                            }

                        } else {
                            // With no offer, the delivery test uses the plain subtotal.
                            if (CustomMenuAdapter.finalPrice > Double.parseDouble(MenuActivity.deliverChargeList.get(0).getFree_del_amount())) {
                                deliveryCharges = 0;
                                CheckoutActivity.tv_deliveryCharges.setText("Free Delivery");
                            } else {
                                deliveryCharges = Double.parseDouble(MenuActivity.deliverChargeList.get(0).getDelivery_charge());
                                CheckoutActivity.tv_deliveryCharges.setText(deliveryCharges + "");
                            }
                            if (isCharge == 1) {
                                finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                                isCharge = 2;
                            } else {
                                finalPrice = CustomMenuAdapter.finalPrice + deliveryCharges;
                            }
                        }

                        // Lowers the unit count shown on OrderActivity by one for this tap.
                        CustomMenuAdapter.cartCounter--;
                        OrderActivity.tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);

                        CheckoutActivity.tv_total.setText("₹ " + finalPrice);

                        OrderActivity.tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);
                        // Copies the new quantity and price to the cart entry at this position, so
                        // cartItemList matches data.
                        CustomMenuAdapter.cartItemList.get(position).setQuantity("" + data.get(position).getQuantity());
                        CustomMenuAdapter.cartItemList.get(position).setPrice("" + data.get(position).getPrice());
                        // Lowers the menu counts in categoryList by one for each cart entry with
                        // this sub_id. A customizable item also lowers its customize entry and
                        // totalCustomizeQuantity.
                        if (data.get(position).getIsCustomize().equalsIgnoreCase("yes")) {
                            for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                                if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    totalCustomizeQuantity--;
                                    Log.i("test", "testimng....customize..." + totalCustomizeQuantity);
                                    HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getCustomize_cat().get(CustomMenuAdapter.cartItemList.get(i).getCust_position()).getQuantity() - 1);
                                    HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() - 1);
                                }
                            }
                        } else {
                            for (int i = 0; i < CustomMenuAdapter.cartItemList.size(); i++) {

                                if (CustomMenuAdapter.cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).getQuantity() - 1);
                                }
                            }
                        }
                    }

                    Log.e(TAG, "onClick:.......item " + CustomMenuAdapter.itemNameList.size());
                    Log.e(TAG, "onClick:......CustomMenuAdapter.cartItemList " + CustomMenuAdapter.cartItemList.size());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one inflated row's views in the row's tag, so that findViewById runs only when a row
     * is first inflated and not on each rebind.
     */
    public class Holder {

        public TextView tv_name, tv_description, tv_price, tv_quantity, tv_customization;
        /**
         * Private fields of a nested class can still be reached by the outer adapter, which reads
         * and sets them in getView.
         */
        private ImageView iv_minus, iv_plus;

    }
}
