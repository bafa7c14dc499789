/*
 * A single callback that takes an int position and returns nothing.
 */
package com.ralvebex.tech.ui.views.widget.autoviewpager;

/**
 * Told the position, in the banner's list, of the page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
