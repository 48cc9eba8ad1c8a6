/*
 * Supplies gallery cells from a list of PhotoData, inflating the layout id given by the caller and
 * loading each photo's URL with Glide. A Holder cached in the row tag limits the ImageView lookup
 * to the first inflation. The list is also handed to ArrayAdapter, which supplies the count.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.PhotoData;

import java.util.ArrayList;

/**
 * Gallery cells: each shows the picture at its photo_url.
 */
public class GridViewAdapter extends ArrayAdapter<PhotoData> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<PhotoData> data = new ArrayList<>();

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<PhotoData> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View row = convertView;

        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new Holder();
            // The caller's layout must contain a view with the id iv_photo.
            holder.iv_photo = (ImageView) row.findViewById(R.id.iv_photo);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        // centerCrop fills the cell and the placeholder shows while loading; calling into on a
        // recycled ImageView replaces its earlier request.
        Glide.with(context).load(data.get(position).getPhoto_url())
                .centerCrop()
                .placeholder(R.drawable.ic_loadingtext)
                .into(holder.iv_photo);

        return row;
    }

    public class Holder {

        private ImageView iv_photo;
    }
}
