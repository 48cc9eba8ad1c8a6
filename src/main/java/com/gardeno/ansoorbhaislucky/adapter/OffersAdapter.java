/*
 * Shows each offer in a list row with its value, code, description and end date. The value is
 * shown as a percentage for "discount" offers and as a flat amount off for any other type.
 */
package com.gardeno.ansoorbhaislucky.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeno.ansoorbhaislucky.R;
import com.gardeno.ansoorbhaislucky.model.OffersData;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<OffersData> data = new ArrayList<>();
    private LayoutInflater inflater = null;
    public Resources res;
    public static String TAG = "OffersAdapter";

    public OffersAdapter(Activity paramActivity, ArrayList<OffersData> paramArrayList) {
        this.activity = paramActivity;
        this.data = paramArrayList;

        this.inflater = ((LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Returns the list size, which is 0 for an empty list.
     */
    public int getCount() {
        if (data.size() <= 0)
            return 0;
        return data.size();
    }

    /**
     * Returns the position itself, boxed, rather than the OffersData at that position.
     */
    public Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView;

        // convertView is ignored, so a new row is inflated and its views are looked up on every
        // call; the holder is never stored in a tag.
        rowView = inflater.inflate(R.layout.dialog_offers, null);
        holder.tv_offerName= rowView.findViewById(R.id.tv_offerName);
        holder.tv_offerCode= rowView.findViewById(R.id.tv_offerCode);
        holder.tv_offerDesc= rowView.findViewById(R.id.tv_offerDesc);
        holder.tv_offerValid= rowView.findViewById(R.id.tv_offerValid);

       if( data.size() > 0)
       {
           // The type match ignores case: a value of 10 shows "Offer : 10 %" for "discount" or
           // "DISCOUNT", and "Offer : 10 OFF" for any other type.
           if(data.get(position).getOffer_type().equalsIgnoreCase("discount")){
               holder.tv_offerName.setText("Offer : "+data.get(position).getOffer_value()+" %");
           }
           else{
               holder.tv_offerName.setText("Offer : "+data.get(position).getOffer_value()+" OFF");

           }
           holder.tv_offerCode.setText("Code : "+data.get(position).getOffer_code());
           holder.tv_offerDesc.setText(data.get(position).getOffer_desc());
           holder.tv_offerValid.setText("Valid till : "+data.get(position).getOfferValidTo());
       }

        return rowView;
    }

    public class Holder {

        public TextView tv_offerName,tv_offerCode,tv_offerDesc,tv_offerValid;
    }
}
