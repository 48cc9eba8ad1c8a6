/*
 * Shows the downloaded categories from HomeFragment.categoryList as a card list through
 * CardMenuAdapter, under a toolbar with a back arrow and a cart badge. The badge shows
 * CustomMenuAdapter.cartCounter and is refreshed on every resume. The cart button opens
 * CheckoutActivity only when that counter is above zero.
 */
package com.gardeno.ansoorbhaislucky;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.adapter.CardMenuAdapter;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.CategoryData;

import java.util.ArrayList;

public class CardMenuActivity extends AppCompatActivity {

    private ListView cardlist;
    private CardMenuAdapter adapter;
    private ArrayList<CategoryData> cardList = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Being static, this field keeps pointing at the badge view of the most recently created
     * instance of this screen.
     */
    public static TextView tv_barCartItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardmenu);
        setComponent();
        setToolbar();

        // This assigns the shared list itself rather than a copy, so changes to
        // HomeFragment.categoryList are seen through cardList as well.
        cardList = HomeFragment.categoryList;
        adapter = new CardMenuAdapter(CardMenuActivity.this,cardList);
        cardlist.setAdapter(adapter);

    }

    private void setComponent() {
        cardlist = (ListView) findViewById(R.id.lv_cardmenu);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById (R.id.toolbar);
        FrameLayout fl_cart = (FrameLayout) toolbar.findViewById(R.id.fl_cart);
        ImageView title_bar_left_menu = (ImageView) toolbar.findViewById(R.id.title_bar_left_menu);
        ImageView iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);

        tv_barCartItem = (TextView) toolbar.findViewById(R.id.tv_barCartItem);
        fl_cart.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        title_bar_left_menu.setVisibility(View.GONE);


        fl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike CardListActivity, this screen is not finished when checkout opens, so
                // back from checkout returns to the card list.
                if (CustomMenuAdapter.cartCounter > 0) {
                    Intent intent = new Intent(CardMenuActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CardMenuActivity.this, "Please order at least one Item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        tv_barCartItem.setText(""+ CustomMenuAdapter.cartCounter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
