/*
 * Binds a list of menu items to rows showing name, price and quantity, and lets each row's plus
 * and minus buttons change that item's quantity. It keeps the cart in static fields shared by
 * every instance of this adapter. Plus adds the item to the cart on its first unit, and each unit
 * adds the base price plus every matching extra in HomeFragment.extraList to a running total.
 * Minus takes the same amounts back off and drops the item and its extras when the quantity
 * reaches zero. After each change the count and total are written into OrderActivity's cart and
 * amount labels. An item whose name contains "pizza" and has quantity zero opens a dialog of
 * customization types and moves to CartItemActivity instead of being added.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public Resources res;
    private Activity activity;
    /**
     * Number of distinct items in the cart, shared by all instances; it rises when an item gets
     * its first unit, falls when that item's quantity returns to zero, and is shown in
     * OrderActivity.tv_CartItem.
     */
    public static int cartCounter = 0;
    /**
     * Holds sub ids rather than names, one per cart entry; entries are added and removed together
     * with cartItemList at the same index, so the two lists keep the same length and order.
     */
    public static ArrayList<String> itemNameList = new ArrayList<>();
    public static ArrayList<CartItem> cartItemList = new ArrayList<>();
    public static String TAG = "MemberAdapter";
    /**
     * Running cart total across all instances; each plus adds the item's base price and its
     * extras, and each minus takes them back off.
     */
    public static double finalPrice = 0.00;
    /**
     * Scratch value for both click handlers; each handler reloads it from the item's stored
     * quantity before using it.
     */
    int quantityCounter;
    int amount = 0;
    private int cartitem = 0;
    private int pos = -1;
    /**
     * Index of the primary category this list belongs to; it is copied into each new CartItem and
     * passed on to CartItemActivity.
     */
    private int pri_position;

    private ArrayList<SubCategoryData> data;

    public MenuListAdapter(Activity paramActivity, ArrayList<SubCategoryData> paramArrayList, int pri_position) {
        this.activity = paramActivity;
        this.data = paramArrayList;
        this.pri_position = pri_position;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        if (data.size() <= 0)
            return 0;
        return data.size();
    }

    /**
     * Each position is its own view type and the type count equals the row count (at least one,
     * as the list view needs), so a recycled view only comes back to the same position.
     */
    public int getItemViewType(int paramInt) {
        return paramInt;
    }

    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    /**
     * Returns the position itself, boxed, rather than the SubCategoryData at that position.
     */
    public Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh holder is made on each call but is replaced by the tagged one when a view is
        // recycled; because each position has its own view type, that holder belongs to this same
        // position's row.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_menu_list1, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_customization = (TextView) convertView.findViewById(R.id.tv_customization);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText(data.get(position).getSub_name());
        holder.tv_price.setText("₹ " + data.get(position).getSub_price());
        Log.e(TAG, "getView: " + data.get(position).getQuantity());
        holder.tv_quantity.setText(data.get(position).getQuantity() + "");
        // Flag shared by the two listeners of this binding; plus clears it and minus sets it when
        // the quantity hits zero, so the drop-from-cart step runs once until plus is pressed
        // again.
        final boolean[] flag = {false};
        final Holder finalHolder = holder;
        // Listeners are set again on every bind, so they capture the current position.
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name check is case-sensitive: "cheese pizza" at quantity 0 opens the dialog
                // and adds nothing, while "Pizza", or any item already at 1 or more, takes the
                // normal path.
                if (data.get(position).getSub_name().contains("pizza") && data.get(position).getQuantity() == 0) {
                    showChoiceAlertDialog(position);
                } else {
                    quantityCounter = data.get(position).getQuantity();
                    // First unit of this item: the sub id and a new CartItem are appended together
                    // so both lists stay aligned, and the cart count goes up by one.
                    if (!itemNameList.contains(data.get(position).getSub_id())) {
                        pos = position;
                        cartCounter = cartCounter + 1;
                        OrderActivity.tv_CartItem.setText("" + cartCounter);
                        itemNameList.add(data.get(position).getSub_id());
                        CartItem cartItem = new CartItem();
                        cartItem.setSub_name(data.get(position).getSub_name());
                        cartItem.setSub_id(data.get(position).getSub_id());
                        cartItem.setSub_position(position);
                        cartItem.setPri_position(pri_position);
                        cartItemList.add(cartItem);
                        flag[0] = false;
                    } else {
                        flag[0] = false;
                    }
                    Log.e(TAG, "onClick: else" + pos + "..." + position);
                    quantityCounter = quantityCounter + 1;
                    data.get(position).setQuantity(quantityCounter);
                    finalHolder.tv_quantity.setText(data.get(position).getQuantity() + "");
                    // Integer.parseInt needs the price string to be a whole number; otherwise it
                    // throws NumberFormatException.
                    finalPrice = finalPrice + Integer.parseInt(data.get(position).getSub_price());
                    // Every cart entry with this sub id gets the new quantity and the unit price,
                    // both as strings.
                    for (int i = 0; i < cartItemList.size(); i++) {
                        if (cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            cartItemList.get(i).setQuantity("" + data.get(position).getQuantity());
                            cartItemList.get(i).setPrice("" + data.get(position).getSub_price());
                        }
                    }
                    // Each extra linked to this sub id is charged once per unit; for example,
                    // price "120" with extras of 20 and 30 raises finalPrice by 170.
                    for (int j = 0; j < HomeFragment.extraList.size(); j++) {
                        if (HomeFragment.extraList.get(j).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            finalPrice = finalPrice + HomeFragment.extraList.get(j).getExtra_price();
                        }
                    }
                    OrderActivity.tv_amount.setText("₹  " + finalPrice);
                    Log.e(TAG, "onClick:.......item " + itemNameList.size());
                    Log.e(TAG, "onClick:......cartItemList " + cartItemList.size());
                }

                }
        });
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityCounter = data.get(position).getQuantity();
                // A quantity of 0 becomes -1 here, which skips both blocks below, so minus at zero
                // changes nothing.
                if (quantityCounter >= 0) {
                    quantityCounter = quantityCounter - 1;
                    // Reaching zero drops the item from the cart: the count falls by one and the
                    // entries for this sub id are removed.
                    if (quantityCounter == 0 && !flag[0]) {
                        cartCounter = cartCounter - 1;
                        flag[0] = true;
                        OrderActivity.tv_CartItem.setText("" + cartCounter);
                        // The loop walks backwards so that removing index i does not shift entries
                        // not yet checked; the same index is removed from cartItemList because the
                        // two lists are kept aligned.
                        for (int i = itemNameList.size() - 1; i >= 0; i--) {
                            if (itemNameList.get(i).equalsIgnoreCase(data.get(position).getSub_id())) {

                                Log.e(TAG, "onClick: " + itemNameList.get(i) + "....." + data.get(position).getSub_name());
                                itemNameList.remove(i);
                                cartItemList.remove(i);
                            }
                        }
                    }
                    if (quantityCounter >= 0) {
                        data.get(position).setQuantity(quantityCounter);
                        finalHolder.tv_quantity.setText(data.get(position).getQuantity() + "");
                        // Extras are subtracted here, before they are removed at zero below; in
                        // the reverse order their price would stay in the total.
                        for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                            if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                finalPrice = finalPrice - HomeFragment.extraList.get(i).getExtra_price();
                            }
                            Log.e(TAG, "onClick: ........." + finalPrice);

                        }
                        if (quantityCounter == 0) {
                            // j-- revisits the index that the next extra shifts into after a
                            // removal, so neighbouring matches are not skipped.
                            for (int j = 0; j < HomeFragment.extraList.size(); j++) {
                                if (HomeFragment.extraList.get(j).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    HomeFragment.extraList.remove(j);
                                    j--;
                                }
                            }
                        }
                        Log.e(TAG, "onClick:.......data.get(position).getSub_price().... " + finalPrice + "....." + data.get(position).getSub_price());
                        // With quantity 1, price "120" and one extra of 20, this press lowers
                        // finalPrice by 140 in total and leaves the item out of both the cart and
                        // the extras.
                        finalPrice = finalPrice - Integer.parseInt(data.get(position).getSub_price());
                        Log.e(TAG, "onClick:.......finalPrice " + finalPrice);
                        OrderActivity.tv_amount.setText("₹  " + finalPrice);
                        // Cart entries still holding this sub id get the reduced quantity and the
                        // unit price.
                        for (int i = 0; i < cartItemList.size(); i++) {
                            if (cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                cartItemList.get(i).setQuantity("" + data.get(position).getQuantity());
                                cartItemList.get(i).setPrice("" + data.get(position).getSub_price());
                            }
                        }
                    }

                    Log.e(TAG, "onClick:.......item " + itemNameList.size());
                    Log.e(TAG, "onClick:......cartItemList " + cartItemList.size());

                }

            }
        });

        return convertView;
    }

    public class Holder {

        public TextView tv_name;
        public TextView tv_customization;
        public TextView tv_description, tv_price;
        public TextView tv_quantity;
        private ImageView iv_minus, iv_plus;


    }

    /**
     * Lists the pri_name of every entry in HomeFragment.customizeDataArrayList with nothing
     * preselected. Picking one opens CartItemActivity with the item position, the chosen index as
     * type_position and pri_position, then finishes the current activity.
     */
    private void showChoiceAlertDialog(final int pos) {

        String[] Types = new String[HomeFragment.customizeDataArrayList.size()];

        for (int i = 0; i < HomeFragment.customizeDataArrayList.size(); i++) {

            Types[i] = HomeFragment.customizeDataArrayList.get(i).getPri_name();
        }
        new MaterialDialog.Builder(activity)
                .title("Menu")
                .items(Types)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Log.e(TAG, "onSelection: " + which);
                        Intent i = new Intent(activity, CartItemActivity.class);
                        i.putExtra("position", pos);
                        i.putExtra("type_position", which);
                        i.putExtra("pri_position", pri_position);
                        activity.startActivity(i);
                        activity.finish();
                        return true;
                    }
                })

                .negativeText("CANCEL")
                .show();
    }

}
