/*
 * Backs a list with BranchData items, showing each branch's location in a row inflated from
 * custom_branch_list. Rows are recycled: when a row is first inflated, a Holder caching its
 * location TextView is attached as the view tag, and it is read back when the row is reused. The
 * caller's list is held by reference, not copied.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.BranchData;

import java.util.ArrayList;

/**
 * Rows of the branch list, one branch location per row; BrachListActivity handles the taps.
 */
public class CustomBranchAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<BranchData> data = new ArrayList<>();
    private LayoutInflater inflater = null;

    public CustomBranchAdapter(Activity currentActivity, ArrayList<BranchData> arrayList) {
        activity = currentActivity;
        data = arrayList;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the BranchData, so a caller that needs the branch must
        // index its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new Holder is only kept when a row is inflated; a recycled row replaces it with the
        // one in its tag.
        Holder holder = new Holder();
        View rowView;
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the row's root element are not
            // applied.
            rowView = inflater.inflate(R.layout.custom_branch_list, null);
            holder.tv_location = (TextView) rowView.findViewById(R.id.tv_location);
            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            rowView = convertView;
        }
        holder.tv_location.setText(data.get(position).getLocation());
        return rowView;
    }

    public class Holder {

        public TextView tv_location;
    }
}
