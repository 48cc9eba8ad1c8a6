package com.gardeno.ansoorbhaislucky;

import android.view.View;

/**
 * A single callback for both kinds of click, told apart by isLongClick.
 */
public interface ItemClickListener {
    /**
     * Callback for when an item in a list is clicked.
     *
     * @param view        The view that was clicked.
     * @param pos         The position of the item in the list.
     * @param isLongClick Whether the click was a long click.
     */
    void onClick(View view, int pos, boolean isLongClick);
}
