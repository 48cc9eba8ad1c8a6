/*
 * Binds a RecyclerView grid from two parallel lists: position i shows alName's i-th string and
 * alImage's i-th drawable resource id. The item count comes from alName alone, so alImage must be
 * at least as long, or binding throws IndexOutOfBoundsException.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.R;

import java.util.ArrayList;

/**
 * Cells of GridMenuActivity's grid: a name and the picture at the same index.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> alName;
    private ArrayList<Integer> alImage;

    public GridAdapter(Context context, ArrayList<String> alName, ArrayList<Integer> alImage) {
        this.context = context;
        this.alName = alName;
        this.alImage = alImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so RecyclerView adds it itself and the
        // parent's layout params apply.
        View v = LayoutInflater.from(context).inflate(R.layout.grid_menu_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_name.setText(alName.get(i));
        viewHolder.iv_image.setImageResource(alImage.get(i));
    }

    @Override
    public int getItemCount() {
        return alName.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding only sets the text and the image.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
