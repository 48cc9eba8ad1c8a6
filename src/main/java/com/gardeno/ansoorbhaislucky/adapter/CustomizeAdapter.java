/*
 * Backs a ListView of the customization options of one sub-category, with one row per option
 * showing its name, price and quantity and plus and minus buttons. The adapter holds almost no
 * cart state of its own. Each click edits static state on other classes: the sub_id list, cart
 * list, running price and cart counter on CustomMenuAdapter, the category tree and extras list on
 * HomeFragment, and the cart and amount TextViews on OrderActivity. The primary and sub positions
 * given to the constructor are copied into each new CartItem so later clicks can find the matching
 * sub-category entry in HomeFragment.categoryList.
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

import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.CustomizedData;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;

import java.util.ArrayList;

public class CustomizeAdapter extends BaseAdapter {
    private Activity activity;
    public Resources res;
    public static String TAG = "MemberAdapter";
    private ArrayList<CustomizedData> data;
    private LayoutInflater inflater = null;

    int quantityCounter, amount = 0;
    private int cartitem = 0;
    int isCharge = 1;
    double discount_value = 0.00;
    double deliveryCharges;
    int pri_position,sub_positions;
    private int pos = -1;
    int totalQuantity=0;
    /**
     * Keeps a reference to the sub-category's customize list rather than a copy, so quantity
     * changes made by the buttons are written into that list.
     */
    public CustomizeAdapter(Activity activity, SubCategoryData subCategoryData, int primary_cat_pos, int sub_pos) {
        this.activity = activity;
        data = subCategoryData.getCustomize_cat();
        pri_position=primary_cat_pos;
        sub_positions=sub_pos;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A list's size is never negative, so this returns the number of options.
        if (data.size() <= 0)
            return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the option object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh Holder is always built, but for a recycled row it is replaced by the one stored
        // in the row's tag.
        Holder holder = new Holder();
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.custom_checkout_list, null);
            holder.tv_name = rowView.findViewById(R.id.tv_name);
            holder.tv_customization = rowView.findViewById(R.id.tv_customization);
            holder.tv_price = rowView.findViewById(R.id.tv_price);
            holder.tv_quantity = rowView.findViewById(R.id.tv_quantity);
            holder.iv_minus = rowView.findViewById(R.id.iv_minus);
            holder.iv_plus = rowView.findViewById(R.id.iv_plus);
            rowView.setTag(holder);
        } else {
            holder = (Holder) rowView.getTag();

        }
        holder.tv_name.setText(data.get(position).getCustName() );
        // Shows the rupee sign, then the price string with ".00" appended. The click handlers
        // parse this same string with Integer.parseInt, so it must hold a whole number.
        holder.tv_price.setText("\u20B9 " + data.get(position).getSubPrice() + ".00");
        Log.e(TAG, "getView: "+data.get(position).getQuantity() );
        holder.tv_quantity.setText(data.get(position).getQuantity() + "");

      // totalQuantity is a field of the adapter: the sum of every row's quantity, counted afresh on
      // each bind, so redrawing rows does not raise it; the plus and minus clicks move it by one.
      totalQuantity=0;
      for (int i = 0; i < data.size(); i++) totalQuantity=totalQuantity+data.get(i).getQuantity();
      // A one-element array lets the anonymous listeners change the flag, since they can only
      // capture effectively final locals.
      final boolean[] flag = {false};
        final Holder finalHolder = holder;

        holder.iv_plus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Starts from the stored quantity, not the text on screen, because the field is
                // shared by every row's listeners.
                quantityCounter = data.get(position).getQuantity();
                // itemNameList holds the sub_ids now in the cart. This check means the first plus
                // on an option creates its CartItem, and later plus clicks only update it, so this
                // path never adds a second CartItem for the same sub_id.
                if (!CustomMenuAdapter.itemNameList.contains(data.get(position).getSub_id())) {
                    pos = position;

                    CustomMenuAdapter.itemNameList.add(data.get(position).getSub_id());

                    CartItem cartItem = new CartItem();
                    cartItem.setSub_name(data.get(position).getCustName() + " " + data.get(position).getSubName());
                    cartItem.setSub_id(data.get(position).getSub_id());
                    cartItem.setSub_position(sub_positions);
                    cartItem.setPri_position(pri_position);
                    cartItem.setIsCustomize("yes");
                    // The row position is kept as the customize position so the cart entry can
                    // point back to this option.
                    cartItem.setCust_position(position);
                    CustomMenuAdapter.cartItemList.add(cartItem);
                    flag[0] = false;
                }  else {
                    flag[0] = false;
                }

                Log.e(TAG, "onClick: else" + pos + "..." + position);
                // For example, quantity 0 becomes 1 on the first click and 2 on the second.
                quantityCounter++;
                data.get(position).setQuantity(quantityCounter);
                finalHolder.tv_quantity.setText(data.get(position).getQuantity() + "");

                //adding price to the final price
                CustomMenuAdapter.finalPrice = CustomMenuAdapter.finalPrice + Integer.parseInt(data.get(position).getSubPrice());
                Log.e(TAG, "onClick: else" + pos + "..." + position + "..CustomMenuAdapter.finalPrice.." + CustomMenuAdapter.finalPrice+".."+sub_positions);
              //find the cart item by sub_id, set its quantity and price and the selected quantity in Menu
                for (int j = 0; j < CustomMenuAdapter.cartItemList.size(); j++) {
                    // Matching is case-insensitive. The stored price is the unit price, not the
                    // price times the quantity.
                    if (CustomMenuAdapter.cartItemList.get(j).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                        CustomMenuAdapter.cartItemList.get(j).setQuantity(data.get(position).getQuantity() + "");
                        CustomMenuAdapter.cartItemList.get(j).setPrice(data.get(position).getSubPrice() + "");
                       //maintaining quantity of items so all the time when plus and minus should be computed on the base of total quantity
                        totalQuantity=totalQuantity+1;
                        // Writes the running total into the sub-category entry found through the
                        // positions saved on the cart item.
                        HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(j).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(j).getSub_position()).setQuantity(totalQuantity);
                    }
                }

                //find a price of extra based on sub_ID and add that price
                for (int i1 = 0; i1 < HomeFragment.extraList.size(); i1++) {
                    // Every extra with this sub_id is added again on each click. For example, a
                    // price of "50" and one matching extra of 10 raise finalPrice by 60 per plus.
                    if (HomeFragment.extraList.get(i1).getSub_id().equalsIgnoreCase(data.get(position).getSub_id()))
                        CustomMenuAdapter.finalPrice = CustomMenuAdapter.finalPrice + HomeFragment.extraList.get(i1).getExtra_price();
                }
                //maintaining a cart counter or items
                CustomMenuAdapter.cartCounter = CustomMenuAdapter.cartCounter + 1;
                OrderActivity.tv_CartItem.setText(CustomMenuAdapter.cartCounter + "");
                //set amount
                OrderActivity.tv_amount.setText("\u20B9  " + CustomMenuAdapter.finalPrice);
                Log.e(TAG, "onClick:.......item " + CustomMenuAdapter.itemNameList.size());
                Log.e(TAG, "onClick:......CustomMenuAdapter.cartItemList " + CustomMenuAdapter.cartItemList.size());
            }
        });


        holder.iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going below zero is handled by the checks that follow. At quantity 0 the counter
                // becomes -1, neither inner branch runs, and nothing but the logs changes.
                quantityCounter = data.get(position).getQuantity();
                int removedFlag=0;

                if (quantityCounter >= 0) {
                    quantityCounter = quantityCounter - 1;
                    // flag is created anew on every getView call and cleared when plus puts the
                    // item back in the cart, so this once-only guard lasts until either happens.
                    if (quantityCounter == 0 && !flag[0]) {
                        flag[0] = true;
                        // Walks backwards so that removing an entry does not shift the indices
                        // still to be visited.
                        for (int i = (CustomMenuAdapter.itemNameList).size() - 1; i >= 0; i--) {
                            if (CustomMenuAdapter.itemNameList.get(i).equalsIgnoreCase(data.get(position).getSub_id())) {
                                Log.e(TAG, "onClick: test..." + CustomMenuAdapter.itemNameList.get(i)+"....."+data.get(position).getCustName()+".."+ position+".."+i);
                                CustomMenuAdapter.itemNameList.remove(i);
                                removedFlag=1;
                                totalQuantity=totalQuantity-1;
                                // The same index i is used for cartItemList, because items are
                                // appended to both lists together on the first plus.
                                HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(i).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(i).getSub_position()).setQuantity(totalQuantity);
                                if (CustomMenuAdapter.cartCounter > 0) {
                                    CustomMenuAdapter.cartCounter = CustomMenuAdapter.cartCounter - 1;
                                    OrderActivity.tv_CartItem.setText(CustomMenuAdapter.cartCounter + "");}
                                    // Once the cart item is removed here, the loop over
                                    // cartItemList below no longer finds it. This keeps
                                    // cartCounter from being lowered a second time for the same
                                    // click.
                                    CustomMenuAdapter.cartItemList.remove(i);
                        }
                        }
                        }
                    // Only a real count of zero or more is saved back to the option and shown on
                    // the row.
                    if (quantityCounter >= 0) {
                        data.get(position).setQuantity(quantityCounter);
                        finalHolder.tv_quantity.setText(data.get(position).getQuantity() + "");

                        // Removes one unit's worth of each matching extra, mirroring what each
                        // plus click added.
                        for (int i = 0; i < HomeFragment.extraList.size(); i++) {

                            if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                CustomMenuAdapter.finalPrice -= HomeFragment.extraList.get(i).getExtra_price();
                            }
                            Log.e(TAG, "onClick: ........." + CustomMenuAdapter.finalPrice);
                        }
                       
                        if (quantityCounter == 0) {
                            // At zero the option's extras are dropped from the shared list, so a
                            // later plus on it adds none of them. The loop walks backwards to
                            // remove safely while indexing.
                            for (int i = HomeFragment.extraList.size() - 1; i >= 0; i--) {

                                if (HomeFragment.extraList.get(i).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                    HomeFragment.extraList.remove(i);

                                }
                            }
                        }


                

                        Log.e(TAG, "onClick:.......data.get(position).getSub_price().... " + CustomMenuAdapter.finalPrice + "....." + data.get(position).getSubPrice());
                        // For example, going from 1 to 0 on a "50" option with one extra of 10
                        // lowers finalPrice by 10 and then by 50, returning it to where it was
                        // before the first plus.
                        CustomMenuAdapter.finalPrice -= Integer.parseInt(data.get(position).getSubPrice());
                        Log.e(TAG, "onClick:.......CustomMenuAdapter.finalPrice " + CustomMenuAdapter.finalPrice);

                        OrderActivity.tv_amount.setText("\u20B9  " + CustomMenuAdapter.finalPrice);
                        for (int j = 0; j < CustomMenuAdapter.cartItemList.size(); j++) {
                            if (CustomMenuAdapter.cartItemList.get(j).getSub_id().equalsIgnoreCase(data.get(position).getSub_id())) {
                                CustomMenuAdapter.cartItemList.get(j).setQuantity(data.get(position).getQuantity() + "");
                                CustomMenuAdapter.cartItemList.get(j).setPrice(data.get(position).getSubPrice() + "");
                                 // removedFlag is 1 when the removal block already lowered
                                 // totalQuantity in this click, so the category quantity is not
                                 // lowered twice.
                                 if (removedFlag == 0) {
                                     totalQuantity=totalQuantity-1;
                                     HomeFragment.categoryList.get(CustomMenuAdapter.cartItemList.get(j).getPri_position()).getSub_cat().get(CustomMenuAdapter.cartItemList.get(j).getSub_position()).setQuantity(totalQuantity);
                                 }
                                // The guard keeps the shared cart counter from going below zero.
                                if (CustomMenuAdapter.cartCounter > 0) {
                                    CustomMenuAdapter.cartCounter = CustomMenuAdapter.cartCounter - 1;
                                    OrderActivity.tv_CartItem.setText(CustomMenuAdapter.cartCounter + "");
                                }
                            }
                        }

                        Log.i("testing", "data position...." + position);
                    }
                    Log.e(TAG, "onClick:.......item " + CustomMenuAdapter.itemNameList.size());
                    Log.e(TAG, "onClick:......CustomMenuAdapter.cartItemList " + CustomMenuAdapter.cartItemList.size());
                }
            }
        });

        // The listeners are bound again on every call, so a recycled row's buttons act on the
        // current position.
        return rowView;
    }

    /**
     * Caches the row's views in the row tag so a recycled row skips the findViewById lookups.
     * tv_description is never assigned in this adapter.
     */
    public class Holder {
        public TextView tv_name, tv_quantity, tv_description;
        private ImageView iv_minus, iv_plus;
        public TextView tv_price, tv_customization;

    }
}
