/*
 * Abstract RecyclerView adapter that owns a list of ConditionFilterData and leaves view creation
 * and binding to subclasses. Every mutator refreshes the whole list, and item ids come from each
 * item's hashCode with stable ids on.
 */
package com.ralvebex.tech.ui.adapter.brand;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class BaseFilterAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private ArrayList<ConditionFilterData> items = new ArrayList<>();

    {
        // Runs before any constructor body, so stable ids are set before an observer is
        // registered, which RecyclerView requires.
        setHasStableIds(true);
    }

    public void addItem(ConditionFilterData item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItem(int position, ConditionFilterData item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItems(Collection<? extends ConditionFilterData> items) {
        // A null collection is ignored and triggers no refresh.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(ConditionFilterData... items) {
        addItems(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(String name) {
        // Only the first item with a matching name is removed; the break stops the loop right
        // after the removal so iteration does not go on over the changed list.
        for (ConditionFilterData item : items) {
            if (TextUtils.equals(item.getName(), name)) {
                items.remove(item);
                break;
            }
        }
        // Refreshes even when no name matched.
        notifyDataSetChanged();
    }

    public ConditionFilterData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items with equal hash codes get the same id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
