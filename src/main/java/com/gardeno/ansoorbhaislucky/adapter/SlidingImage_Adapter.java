/*
 * Feeds a ViewPager one page per drawable resource id: each page is inflated from sliding_image,
 * gets its image set and is added to the pager's container. The inflated view itself is the page
 * key, so isViewFromObject compares the view to it and destroyItem removes that same view.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardeno.ansoorbhaislucky.R;

import java.util.ArrayList;

/**
 * Pages of the home slider, one drawable resource id per page.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;

    public SlidingImage_Adapter(Context context, ArrayList<Integer> IMAGES) {
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.sliding_image, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageResource(IMAGES.get(position));
        // The page must be added here, because ViewPager only shows views that the adapter
        // attaches in instantiateItem.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
