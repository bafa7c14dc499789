/*
 * Supplies a wheel view with strings from a list, treating a null list as empty.
 */
package com.ralvebex.tech.ui.adapter;

import java.util.List;

import com.ralvebex.tech.ui.views.widget.wheelview.adapter.WheelAdapter;

public class StringWheelAdapter implements WheelAdapter {
    private List<String> items;

    public StringWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public String getItemAt(int index) {
        // A null list yields null; an index out of range throws from List.get.
        return items != null ? items.get(index) : null;
    }

    @Override
    public int indexOf(Object o) {
        // A non-String argument fails this cast; an item not in the list yields -1 through
        // List.indexOf.
        return indexOf((String) o);
    }

    public int indexOf(String item) {
        return items != null ? items.indexOf(item) : -1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

}
