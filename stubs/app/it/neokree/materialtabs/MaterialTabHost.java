package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MaterialTabs library's tab bar: a row of tabs, one of them selected. A tapped
 * tab tells its listener (selected, reselected, and unselected for the one it replaces).
 */
public class MaterialTabHost extends HorizontalScrollView {

    private LinearLayout layout;
    private List<MaterialTab> tabs = new ArrayList<>();
    private int selected = 0;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which reads its tab colours and icon setting from attrs, this stub
        // passes attrs only to the View and falls back to a dark grey background.
        if (getBackground() == null) {
            setBackgroundColor(Color.DKGRAY);
        }
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), this);
    }

    public void addTab(MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        layout.addView(tab.getView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tab.setActive(tab.getPosition() == selected);
    }

    public void notifyDataSetChanged() {
        for (MaterialTab tab : tabs) {
            tab.setActive(tab.getPosition() == selected);
        }
    }

    public void setSelectedNavigationItem(int position) {
        selected = position;
        notifyDataSetChanged();
        if (position < tabs.size()) {
            MaterialTab tab = tabs.get(position);
            smoothScrollTo(tab.getView().getLeft(), 0);
        }
    }

    public MaterialTab getCurrentTab() {
        return selected < tabs.size() ? tabs.get(selected) : null;
    }

    void onTabClicked(MaterialTab tab) {
        if (tab.getPosition() == selected) {
            if (tab.getTabListener() != null) {
                tab.getTabListener().onTabReselected(tab);
            }
            return;
        }
        MaterialTab previous = getCurrentTab();
        setSelectedNavigationItem(tab.getPosition());
        if (previous != null && previous.getTabListener() != null) {
            previous.getTabListener().onTabUnselected(previous);
        }
        if (tab.getTabListener() != null) {
            tab.getTabListener().onTabSelected(tab);
        }
    }
}
