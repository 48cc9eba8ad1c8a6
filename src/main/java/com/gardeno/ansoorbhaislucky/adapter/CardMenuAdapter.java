/*
 * Shows each CategoryData as a card row with its name and a Glide-loaded image, reusing rows
 * through a Holder kept in each row's tag. Tapping a card stores its position in
 * CardListActivity.SELECTED_POS and opens OrderActivity, passing the whole category list and the
 * tapped position so that screen can show the chosen category.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardeno.ansoorbhaislucky.CardListActivity;
import com.gardeno.ansoorbhaislucky.OrderActivity;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.CategoryData;

import java.util.ArrayList;

public class CardMenuAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<CategoryData> data = new ArrayList();
    private LayoutInflater inflater = null;

    public static String TAG = "ReviewAdapter";

    public CardMenuAdapter(Activity currentActivity, ArrayList<CategoryData> _data) {
        activity = currentActivity;
        data = _data;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Returns the position, not the CategoryData; code that needs the data reads the list
        // directly.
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
        // A new row is inflated and its views are looked up once; a recycled row brings its Holder
        // back from the tag, which skips the lookups.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.custom_listview_cardmenu, null);
            holder.tv_username = (TextView) rowView.findViewById(R.id.tv_username);
            holder.iv_review = (ImageView) rowView.findViewById(R.id.iv_review);
            holder.ll_cardmenu = (LinearLayout) rowView.findViewById(R.id.ll_cardmenu);
            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }
        holder.tv_username.setText(data.get(position).getPri_name());

        // Glide shows ic_loadingtext until the image arrives, then center-crops it into the row
        // with a cross-fade.
        Glide.with(activity).load(data.get(position).getPriImg())
                .centerCrop()
                .placeholder(R.drawable.ic_loadingtext)
                .crossFade()
                .into(holder.iv_review);

        // The listener is replaced on every bind, so a recycled row opens the position it now
        // shows, not the one it was first made for.
        holder.ll_cardmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardListActivity.SELECTED_POS = position;
                Intent intent = new Intent(activity, OrderActivity.class);
                // OrderActivity receives the full list under CategoryList, the tapped index under
                // pri_position and a home marker.
                intent.putExtra("CategoryList", data);
                intent.putExtra("pri_position", position);
                intent.putExtra("home","home");
                activity.startActivity(intent);

            }
        });
        return rowView;
    }

    public class Holder {

        private LinearLayout ll_cardmenu;
        private ImageView iv_review;
        public TextView tv_username;
    }
}
