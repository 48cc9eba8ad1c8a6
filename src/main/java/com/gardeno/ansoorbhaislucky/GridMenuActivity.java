/*
 * Shows a fixed two-column grid of ten menu categories, each given with a drawable, and makes the
 * cart icon visible in the toolbar. The name and image lists are passed together to GridAdapter,
 * so their order and length are meant to match.
 */
package com.gardeno.ansoorbhaislucky;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.gardeno.ansoorbhaislucky.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class GridMenuActivity extends AppCompatActivity{

    private Toolbar toolbar;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        // Ten category names, listed in the same order as the ten drawables below.
        alName = new ArrayList<String>(Arrays.asList("Soups", "Salads", "Appertizers", "Sandwiches", "Pasta", "Pizza ", "Rice/Noodles",
                "Gravy", "Punjabi", "Desserts"));
        alImage = new ArrayList<Integer>(Arrays.asList(R.drawable.pizza, R.drawable.rolls, R.drawable.rolls, R.drawable.pizza, R.drawable.rolls, R.drawable.pizza, R.drawable.rolls, R.drawable.pizza, R.drawable.rolls, R.drawable.pizza));
        setToolbar();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that content changes won't alter its own size, so it can skip
        // relayout of itself on updates.
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GridAdapter(this, alName, alImage);
        mRecyclerView.setAdapter(mAdapter);
    }
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Only makes the cart icon visible; no click listener is attached to it here.
        ImageView iv_cart = (ImageView) toolbar.findViewById(R.id.iv_cart);
        iv_cart.setVisibility(View.VISIBLE);

    }
}
