package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ResideMenu library's menu item: a clickable row with an icon and a title.
 */
public class ResideMenuItem extends LinearLayout {

    private TextView tv_title;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setClickable(true);

        ImageView iv_icon = new ImageView(context);
        iv_icon.setImageResource(icon);
        int size = (int) (30 * context.getResources().getDisplayMetrics().density);
        addView(iv_icon, new LayoutParams(size, size));

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setPadding(padding, 0, 0, 0);
        tv_title.setText(title);
        addView(tv_title);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }
}
