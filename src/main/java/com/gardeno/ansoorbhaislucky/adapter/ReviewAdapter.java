/*
 * Fills review rows with the user name, feedback text, a star rating and an image. Recycled rows
 * are reused through a holder kept in each view's tag. The rating arrives as a string and is
 * parsed before display, and the image is loaded through Glide.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ornolfr.ratingview.RatingView;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.ReviewData;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ReviewData> data = new ArrayList<>();
    private LayoutInflater inflater = null;

    public static String TAG = "ReviewAdapter";

    /**
     * Uses the caller's list as it is.
     */
    public ReviewAdapter(Activity paramActivity, ArrayList<ReviewData> paramArrayList) {
        this.activity = paramActivity;
        this.data = paramArrayList;
        this.inflater = ((LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount() {
        if (data.size() <= 0)
            return 0;
        return data.size();
    }

    /**
     * Returns the position itself, boxed, rather than the ReviewData at that position.
     */
    public Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();

        // A new row has its views looked up once and cached in the tag; a recycled row reads them
        // back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_listview_reviews, null);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_feedback = (TextView) convertView.findViewById(R.id.tv_feedback);
            holder.iv_review = (ImageView) convertView.findViewById(R.id.iv_review);
            holder.rt_userRating = (RatingView) convertView.findViewById(R.id.rt_userRating);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The listener is set on each bind; returning false does not consume the touch, so the
        // event goes on to the rating view's own handling as if no listener were set.
        holder.rt_userRating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        holder.tv_username.setText(data.get(position).getUser_name());
        holder.tv_feedback.setText(data.get(position).getFeedback());
        // The rating string must parse as a float, for example "4.5" gives 4.5; any other text
        // throws NumberFormatException.
        holder.rt_userRating.setRating(Float.parseFloat(data.get(position).getRatting()));
        // Glide ties the load to the activity's lifecycle and shows ic_loadingtext until the image
        // arrives.
        Glide.with(activity).load(data.get(position).getImage()).placeholder(R.drawable.ic_loadingtext).into(holder.iv_review);

        return convertView;
    }

    /**
     * Caches the views of one review row so a recycled row skips the findViewById lookups.
     */
    public class Holder {

        public TextView tv_username, tv_feedback;
        private RatingView rt_userRating;
        private ImageView iv_review;

    }
}
