package it.neokree.materialtabs;

/**
 * Stand-in for the MaterialTabs library's tab listener.
 */
public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
