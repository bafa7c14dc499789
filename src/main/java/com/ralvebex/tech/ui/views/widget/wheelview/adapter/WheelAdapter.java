package com.ralvebex.tech.ui.views.widget.wheelview.adapter;

/**
 * The items a WheelView shows; each item is drawn as its String.valueOf text.
 */
public interface WheelAdapter {

    int getItemCount();

    Object getItem(int position);

    int indexOf(Object o);
}
