/*
 * Shows one category's menu rows in a list view and turns plus and minus taps into changes to a
 * shared cart. Each row shows its name and either a price or its customization names, plus a
 * quantity. For plain items, taps update the row's quantity, the static cart lists, a running
 * total and a counter, and write the new total and count into OrderActivity's static views. Extras
 * in HomeFragment.extraList add to the total by sub id. Rows marked for customization instead
 * store the row in a static field, open CustomizeActivity and finish the current activity.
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
import com.gardeno.ansoorbhaislucky.CustomizeActivity;
import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;

import java.util.ArrayList;

public class CustomMenuAdapter extends BaseAdapter {


    /**
     * Scratch copy of the tapped row's quantity, reloaded from the row at the start of each click,
     * so it holds no state between taps.
     */
    int quantityCounter;
    /**
     * Number of units across the cart, shown in OrderActivity.tv_CartItem. It is static, so it
     * persists across adapter instances and is read and written through the class.
     */
    public static int cartCounter = 0;
    /**
     * Sub ids of items in the cart, kept in step with cartItemList: both are appended together on
     * the first plus tap of an item, and minus removes the same index from both.
     */
    public static ArrayList<String> itemNameList = new ArrayList<>();
    public static ArrayList<CartItem> cartItemList = new ArrayList<>();
    /**
     * Row handed to CustomizeActivity; it is set just before that activity starts.
     */
    public static SubCategoryData customizedDataList = new SubCategoryData();

    public static String TAG = "MemberAdapter";

    public Resources res;
    int amount = 0;
    private Activity activity;
    private ArrayList<SubCategoryData> data;
    private int cartitem = 0;
    private int pos = -1;
    /**
     * Running cart total in rupees, static like the lists so it survives activity changes. Each
     * plus adds the item price plus its extras, and each minus subtracts them again.
     */
    public static double finalPrice = 0;

    private LayoutInflater inflater = null;
    private int pri_position;

    /**
     * pri_position identifies the category this list belongs to; it is passed along with every
     * cart item and every intent.
     */
    public CustomMenuAdapter(Activity activity, ArrayList<SubCategoryData> data, int pri_position) {
        this.activity = activity;
        this.data = data;
        this.pri_position = pri_position;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        if (data.size() <= 0)
            return 0;
        return data.size();
    }

    /**
     * Giving every row its own view type means a recycled view only comes back for the same
     * position, so each row keeps its own inflated layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match getItemViewType. Every position in 0..getCount()-1 needs a type below this
        // count, and the list view needs at least one type, even for a category with no items.
        return Math.max(getCount(), 1);
    }

    /**
     * Returns the position itself rather than the row data, so callers must index data themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A new view is inflated and its children are looked up once, then cached in a Holder tag
        // so recycled views skip findViewById.
        if (convertView == null) {
            holder = new Holder();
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
        // The check ignores case, so "Yes" and "YES" also count as customizable.
        if (data.get(position).getIsSecCustomize().equalsIgnoreCase("yes")) {
            String cat = "";
            // Builds a list with a trailing comma, for example "Cheese,Onion,". The substring
            // below cuts at the last comma to give "(Cheese,Onion)". With an empty list,
            // lastIndexOf returns -1 and substring throws.
            for (int i = 0; i < data.get(position).getCustomize_cat().size(); i++) {
                cat = cat + data.get(position).getCustomize_cat().get(i).getCustName() + ",";
            }

            holder.tv_price.setText("(" + cat.substring(0, cat.lastIndexOf(",")) + ")");
        } else {
            holder.tv_price.setText("₹ " + data.get(position).getSub_price());
        }
        Log.e(TAG, "getView: " + data.get(position).getQuantity());
        holder.tv_quantity.setText(data.get(position).getQuantity() + "");
        // A one-element array so the anonymous listeners can write it. A new array is made on each
        // getView, and both listeners of a row share it.
        final boolean flag[] = {false};
        holder.iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customizable items are not counted here. The row goes to CustomizeActivity with
                // type_position -1, and finishing this activity leaves the cart in the static
                // fields.
                if (data.get(position).getIsSecCustomize().equalsIgnoreCase("yes")) {
                    customizedDataList = data.get(position);
                    Intent intent = new Intent(activity, CustomizeActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type_position", -1);
                    intent.putExtra("pri_position", pri_position);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    quantityCounter = data.get(position).getQuantity();
                    // A cart entry is made only on the first plus tap for this sub id; later taps
                    // update that entry in the loop below.
                    if (!itemNameList.contains(data.get(position).getSub_id())) {
                        pos = position;
                        itemNameList.add(data.get(position).getSub_id());
                        CartItem cartItem = new CartItem();
                        cartItem.setSub_name(data.get(position).getSub_name());
                        cartItem.setSub_id(data.get(position).getSub_id());
                        cartItem.setSub_position(position);
                        cartItem.setPri_position(pri_position);
                        cartItem.setIsCustomize("no");
                        cartItemList.add(cartItem);
                        flag[0] = false;
                    } else {
                        flag[0] = false;
                    }
                    Log.e(TAG, "onClick: else" + pos + "..." + position);
                    quantityCounter++;
                    data.get(position).setQuantity(quantityCounter);
                    holder.tv_quantity.setText(data.get(position).getQuantity() + "");
                    // Integer.parseInt throws NumberFormatException if the price is not a whole
                    // number. Example: price "120" with one extra of 20 adds 120 here and 20 in
                    // the extras loop, so 140 per tap.
                    finalPrice = finalPrice + Integer.parseInt(data.get(position).getSub_price());

                    // Every cart entry with a matching sub id gets the row's new quantity and unit
                    // price, stored as strings.
                    for (int i = 0; i < cartItemList.size(); i++) {
                        if (cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            cartItemList.get(i).setQuantity(data.get(position).getQuantity() + "");
                            cartItemList.get(i).setPrice(data.get(position).getSub_price() + "");
                        }
                    }
                    for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                        if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                            finalPrice = finalPrice + HomeFragment.extraList.get(i).getExtra_price();

                        }
                    }

                    // Counts units, not distinct items, so three taps on one item add three.
                    cartCounter++;
                    OrderActivity.tv_CartItem.setText(cartCounter + "");
                    OrderActivity.tv_amount.setText("₹  " + finalPrice);
                    Log.e(TAG, "onClick:.......item " + itemNameList.size());
                    Log.e(TAG, "onClick:......cartItemList " + cartItemList.size());
                }
            }
        });

        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).getIsSecCustomize().equalsIgnoreCase("yes")) {
                    customizedDataList = data.get(position);
                    Intent intent = new Intent(activity, CustomizeActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type_position", -1);
                    intent.putExtra("pri_position", pri_position);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // At quantity 0 the counter drops to -1 here, and the check below then skips
                    // every update, so extra minus taps change nothing.
                    quantityCounter = data.get(position).getQuantity();
                    if (quantityCounter >= 0) {
                        quantityCounter--;
                        // When the last unit goes, the item is removed from both lists. Setting
                        // the flag stops a second removal until a plus tap clears it.
                        if (quantityCounter == 0 && !flag[0]) {
                            flag[0] = true;

                            // Walks backwards so remove(k) does not shift entries still to be
                            // checked. It removes cartItemList at the same index, which relies on
                            // the two lists staying aligned.
                            for (int k = itemNameList.size() - 1; k >= 0; k--) {

                                if (itemNameList.get(k).equalsIgnoreCase(data.get(position).getSub_id())) {
                                    Log.e(TAG, "onClick: " + itemNameList.get(k) + "....." + data.get(position).getSub_name());
                                    itemNameList.remove(k);
                                    cartItemList.remove(k);
                                    cartCounter--;
                                    OrderActivity.tv_CartItem.setText(cartCounter + "");
                                }
                            }
                        }
                        if (quantityCounter >= 0) {
                            data.get(position).setQuantity(quantityCounter);
                            holder.tv_quantity.setText(data.get(position).getQuantity() + "");

                            // Extras are subtracted once per matching entry before they are
                            // dropped at zero, so their prices leave the total on the same tap
                            // that removes them.
                            for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                                if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    finalPrice = finalPrice - HomeFragment.extraList.get(i).getExtra_price();
                                }
                                Log.e(TAG, "onClick: ........." + finalPrice);
                            }
                            if (quantityCounter == 0) {
                                // i-- after remove re-checks the entry that moved into slot i, so
                                // runs of matching extras are all removed.
                                for (int i = 0; i < HomeFragment.extraList.size(); i++) {
                                    if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                        HomeFragment.extraList.remove(i);
                                        i--;
                                    }
                                }

                            }
                            Log.e(TAG, "onClick:.......data.get(position).getSub_price().... " + finalPrice + "....." + data.get(position).getSub_price());
                            finalPrice = finalPrice - Integer.parseInt(data.get(position).getSub_price());
                            Log.e(TAG, "onClick:.......finalPrice " + finalPrice);
                            OrderActivity.tv_amount.setText("₹  " + finalPrice);

                            // Once the item has been removed at zero no entry matches, so the
                            // removal loop above has already lowered the counter. Otherwise each
                            // matching entry gets the new quantity and lowers the counter once.
                            for (int i = 0; i < cartItemList.size(); i++) {
                                if (cartItemList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    cartItemList.get(i).setQuantity(data.get(position).getQuantity() + "");
                                    cartItemList.get(i).setPrice(data.get(position).getSub_price() + "");
                                    cartCounter--;
                                    OrderActivity.tv_CartItem.setText(cartCounter + "");
                                }
                            }


                        }
                        Log.e(TAG, "onClick:.......item " + itemNameList.size());
                        Log.e(TAG, "onClick:......cartItemList " + cartItemList.size());
                    }
                }


            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views. The references are filled in once when the row is inflated and
     * reused on every later getView for that view.
     */
    public class Holder {
        public TextView tv_name;
        public TextView tv_description;
        public TextView tv_price;
        public TextView tv_customization;
        public TextView tv_quantity;
        private ImageView iv_minus;
        private ImageView iv_plus;


    }

    /**
     * Lists the primary names from HomeFragment.customizeDataArrayList in a single-choice dialog.
     * Picking one opens CartItemActivity with the row position, the chosen index as type_position
     * and this category's pri_position, then finishes this activity.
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
                        Intent intent = new Intent(activity, CartItemActivity.class);
                        intent.putExtra("position", pos);
                        intent.putExtra("type_position", which);
                        intent.putExtra("pri_position", pri_position);
                        activity.startActivity(intent);
                        activity.finish();

                        return true;
                    }
                })
                // Allow cancelling
                .negativeText("CANCEL")
                .show();
    }


}
