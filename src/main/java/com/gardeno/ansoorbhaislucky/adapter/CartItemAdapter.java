/*
 * Lists the extras for one customization type, each row a checkbox whose text is the extra's price
 * beside a label with its name. The list comes from HomeFragment.customizeDataArrayList at the
 * given type index. Each row's checked state is kept by position in a SparseBooleanArray, so it
 * survives row recycling and fresh getView calls. The static price field holds a copy of
 * CustomMenuAdapter.finalPrice, refreshed in the constructor and on every row bind.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.HomeFragment;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;

import java.util.ArrayList;

public class CartItemAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<SubCategoryData> data = new ArrayList();
    private LayoutInflater inflater = null;
    public Resources res;

    public static String TAG = "OffersAdapter";
    /**
     * Static and shared with CartItemActivity, which copies it back into
     * CustomMenuAdapter.finalPrice on cancel.
     */
    public static double price = 0;
    private int pri_position, pos;
    private int type_postion;
    /**
     * Keyed by row position; a position never set reads as false, so every extra starts unchecked.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public CartItemAdapter(Activity currentActivity, int pri_postion, int pos1, int type_postiion) {
        activity = currentActivity;
        Log.e(TAG, "CallAdapter: " + data.size() + "............" + type_postiion);
        pri_position = pri_postion;
        pos = pos1;
        type_postion = type_postiion;
        // With an empty customizeDataArrayList the list stays empty and getCount returns 0;
        // otherwise type_postiion must be a valid index or get throws.
        if (HomeFragment.customizeDataArrayList.size() > 0) {
            data = HomeFragment.customizeDataArrayList.get(type_postiion).getSub_cat_list();
        }


        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        price = CustomMenuAdapter.finalPrice;
    }

    @Override
    public int getCount() {
        if (data.size() <= 0) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.custom_listview_toppings, null);
            holder.cb_extras = (CheckBox) rowView.findViewById(R.id.cb_extras);
            holder.tv_extras = (TextView) rowView.findViewById(R.id.tv_extras);
            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }

        Log.e(TAG, "getView: " + String.valueOf(data.get(position)));

        // The price string goes into the checkbox text, where CartItemActivity and the log in the
        // listener parse it back with Integer.parseInt.
        holder.cb_extras.setText(data.get(position).getSub_price());
        holder.tv_extras.setText(data.get(position).getSub_name());


        Holder finalHolder = holder;
        price = CustomMenuAdapter.finalPrice;
        // The listener keeps each extra's checked state by position, so a recycled row shows its own
        // extra's state, and CartItemActivity reads every extra's rows from this adapter when the
        // item is added.
        holder.cb_extras.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checked.put(position, b);
                if (b) {
                    Log.e(TAG, "onCheckedChanged: " + CustomMenuAdapter.finalPrice + ".....extraprice" + Integer.parseInt(finalHolder.cb_extras.getText().toString()));
                }
            }
        });
        // This runs after the new listener is attached, so the change it triggers writes this
        // position's own value back. If the previous listener were still attached, a recycled row
        // would record the state under the position it showed before.
        holder.cb_extras.setChecked(checked.get(position));
        return rowView;
    }

    public class Holder {

        public TextView tv_extras;
        public CheckBox cb_extras;
    }
}
