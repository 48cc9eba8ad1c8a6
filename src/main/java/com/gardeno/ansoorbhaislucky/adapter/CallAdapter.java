/*
 * Backs a list view with plain strings, one row per string, each shown trimmed in the tv_number
 * text of a dialog_call row.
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
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.R;

import java.util.ArrayList;

public class CallAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> data = new ArrayList();
    private LayoutInflater inflater = null;
    public Resources res;

    public static String TAG = "OffersAdapter";
    int amount = 0;
    private int cartitem = 0;

    public CallAdapter(Activity currentActivity, ArrayList<String> arrayList) {
        activity = currentActivity;
        data = arrayList;

        Log.e(TAG, "CallAdapter: " + data.size());

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Comes to data.size() in every case; the first branch only makes the empty result
        // explicit.
        if (data.size() <= 0) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string at it, so getItem callers get an Integer.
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
        // A fresh row is inflated on every call and convertView is not reused, so no Holder is
        // kept as a view tag.
        rowView = inflater.inflate(R.layout.dialog_call, null);
        holder.tv_number = (TextView) rowView.findViewById(R.id.tv_number);
        // trim drops leading and trailing spaces before the number is shown.
        if (data.size() > 0) {
            holder.tv_number.setText(data.get(position).trim());
        }
        return rowView;
    }

    public class Holder {

        public TextView tv_number;
    }
}
