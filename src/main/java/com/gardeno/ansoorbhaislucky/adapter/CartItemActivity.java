/*
 * Lets the user add one sub-category item to the cart, with optional extras picked from a checkbox
 * list. The item is located through the position, pri_position and type_position extras, which
 * index the static lists in HomeFragment, and the extras come from a CartItemAdapter. Adding
 * updates the static cart state in CustomMenuAdapter (counter, id list, cart items, running
 * finalPrice), records each checked extra in HomeFragment.extraList and returns to OrderActivity.
 * Cancel resets finalPrice and returns the same way.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.ExtraPrice;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;

import java.util.ArrayList;

public class CartItemActivity extends Activity {

    private TextView tv_name;
    private Button btn_add, btn_cancel;
    private ImageView iv_back;
    private ListView lv_toppingList;
    int position, pri_position;
    int TotalExtras = 0;
    int type_postion;

    ArrayList<SubCategoryData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item_cart);
        // A missing extra gives -1, and get(-1) on the lists below throws, so callers must pass
        // valid indexes into HomeFragment.categoryList and its sub-category list.
        position = getIntent().getIntExtra("position", -1);
        pri_position = getIntent().getIntExtra("pri_position", -1);
        type_postion = getIntent().getIntExtra("type_position", -1);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_add = findViewById(R.id.btn_add);
        iv_back = findViewById(R.id.iv_back);
        tv_name = findViewById(R.id.tv_name);
        lv_toppingList = findViewById(R.id.lv_toppingList);

        // This listener only closes the screen, and it is replaced by the one set further down,
        // because a view holds a single click listener.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter picks its extras list with type_postion and copies
        // CustomMenuAdapter.finalPrice into CartItemAdapter.price, the value the cancel handler
        // restores.
        final CartItemAdapter cartItemAdapter = new CartItemAdapter(CartItemActivity.this, pri_position, position, type_postion);
        lv_toppingList.setAdapter(cartItemAdapter);
        tv_name.setText(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_name());
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMenuAdapter.cartCounter = CustomMenuAdapter.cartCounter + 1;
                // OrderActivity.tv_CartItem is a static view, so its badge text is set here
                // directly before OrderActivity is started again.
                OrderActivity.tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);

                CustomMenuAdapter.itemNameList.add(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_id());
                CartItem cart = new CartItem();
                cart.setSub_name(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_name());
                cart.setSub_id(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_id());
                cart.setSub_position(position);
                cart.setPri_position(pri_position);
                CustomMenuAdapter.cartItemList.add(cart);
                HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).setQuantity(1);


                // Every cart entry with this sub_id, matched ignoring case, gets the
                // sub-category's current quantity and price as strings. This includes entries
                // added on earlier presses.
                for (int k = 0; k < CustomMenuAdapter.cartItemList.size(); k++) {
                    if (CustomMenuAdapter.cartItemList.get(k).getSub_id().equalsIgnoreCase
                            (HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_id())) {
                        CustomMenuAdapter.cartItemList.get(k).setQuantity("" + HomeFragment.categoryList.get(pri_position).
                                getSub_cat().get(position).getQuantity());
                        CustomMenuAdapter.cartItemList.get(k).setPrice("" + HomeFragment.categoryList.get(pri_position).
                                getSub_cat().get(position).getSub_price());
                    }
                }

                // Each extra's row is taken from the adapter, which keeps its checked state, so
                // checked extras scrolled out of view are counted too.
                int cList = lv_toppingList.getCount();

                for (int i = 0; i < cList; i++) {
                    View sView = cartItemAdapter.getView(i, null, lv_toppingList);
                    Log.i("test", "testing.......7");
                    if (sView != null) {
                        CheckBox childCheckBox = (CheckBox) sView.findViewById(R.id.cb_extras);
                        TextView tv_extras = (TextView) sView.findViewById(R.id.tv_extras);
                        Log.i("test", "testing.......7" + childCheckBox.isChecked());
                        // Integer.parseInt throws NumberFormatException if a price is not a whole
                        // number, which stops the add after the cart changes above have been made.
                        if (childCheckBox.isChecked()) {
                            // The checkbox text holds the topping's price
                            TotalExtras = TotalExtras + Integer.parseInt(childCheckBox.getText().toString());


                            // Each checked extra becomes one ExtraPrice in the shared
                            // HomeFragment.extraList, tied to this item's sub_id and holding the
                            // extra's price and name.
                            ExtraPrice extraPrice = new ExtraPrice();
                            extraPrice.setSub_id(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_id());
                            extraPrice.setExtra_price(Integer.parseInt(childCheckBox.getText().toString()));
                            extraPrice.setExtra_toppings(tv_extras.getText().toString());
                            HomeFragment.extraList.add(extraPrice);

                        }
                        Log.i("test", "testing.......7 after" + childCheckBox.isChecked());
                    }
                }
                // The new total is the old total plus this item's price plus its extras. With
                // finalPrice 100, sub_price "150" and extras "20" and "30" checked, TotalExtras is
                // 50 and finalPrice becomes 150 + 100 + 50 = 300.
                double finalprice = CustomMenuAdapter.finalPrice;
                double price = finalprice + TotalExtras;
                CustomMenuAdapter.finalPrice = Integer.parseInt(HomeFragment.categoryList.get(pri_position).getSub_cat().get(position).getSub_price()) + price;
                Intent intent = new Intent(CartItemActivity.this, OrderActivity.class);
                CartItemActivity.this.startActivity(intent);
                // Finishing after starting OrderActivity removes this screen, so back navigation
                // from the order screen does not return here.
                finish();
            }
        });


        // This replaces the cancel listener set above, so cancel also reopens OrderActivity
        // instead of only closing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "Size....: ......." + HomeFragment.extraList.size());
                // CartItemAdapter.price holds the total as it stood when this screen's adapter was
                // made or a topping row was last drawn, before anything was added here.
                CustomMenuAdapter.finalPrice = CartItemAdapter.price;
                Intent intent = new Intent(CartItemActivity.this, OrderActivity.class);
                CartItemActivity.this.startActivity(intent);
                finish();
            }
        });
    }
}
