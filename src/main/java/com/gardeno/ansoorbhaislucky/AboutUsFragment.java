/*
 * Inflates the about-us layout and shows the static about text held by MenuActivity, so that text
 * must already be set when this view is created.
 */
package com.gardeno.ansoorbhaislucky;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutUsFragment extends Fragment {
    private View parentView;

    private TextView tv_aboutUs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView=inflater.inflate(R.layout.frg_aboutus,container,false);

        tv_aboutUs=(TextView)parentView.findViewById(R.id.tv_aboutUs);
        tv_aboutUs.setText(MenuActivity.aboutUs);

        return parentView;
    }
}
