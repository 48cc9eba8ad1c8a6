package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the MaterialTabs library's tab: a text label in a MaterialTabHost that tells its
 * listener when it is tapped.
 */
public class MaterialTab {

    private TextView view;
    private MaterialTabListener listener;
    private MaterialTabHost host;
    private int position;

    MaterialTab(Context context, MaterialTabHost host) {
        this.host = host;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialTab.this.host.onTabClicked(MaterialTab.this);
            }
        });
        setActive(false);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    MaterialTabListener getTabListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    View getView() {
        return view;
    }

    /**
     * Where the library marks the active tab with an accent-coloured bar, this stub marks it only
     * by text style and opacity: bold and fully opaque when active, normal and 60% opaque
     * otherwise.
     */
    void setActive(boolean active) {
        view.setTypeface(null, active ? Typeface.BOLD : Typeface.NORMAL);
        view.setAlpha(active ? 1f : 0.6f);
    }
}
