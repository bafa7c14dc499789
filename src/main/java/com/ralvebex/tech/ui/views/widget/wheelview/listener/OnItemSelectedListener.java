package com.ralvebex.tech.ui.views.widget.wheelview.listener;

/**
 * Told the index a WheelView settles on after the user scrolled it.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
