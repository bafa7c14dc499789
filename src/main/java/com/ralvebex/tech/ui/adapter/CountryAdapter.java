/*
 * Abstract RecyclerView adapter that owns an in-memory list of country entries and leaves view
 * creation and binding to subclasses. Each mutator that changes the list then calls
 * notifyDataSetChanged; addAll ignores a null collection. Item ids come from each entry's
 * hashCode, which is what the stable-id setting relies on.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ralvebex.tech.beans.CountryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CountryAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private ArrayList<CountryBean.CountryInfoData> countries;

    public CountryAdapter() {
        countries = new ArrayList<>();
        // Stable ids must be declared before the adapter has observers, which is why this happens
        // in the constructor.
        setHasStableIds(true);
    }

    public void addCountry(CountryBean.CountryInfoData c) {
        countries.add(c);
        notifyDataSetChanged();
    }

    public void insertCountry(int index, CountryBean.CountryInfoData c) {
        countries.add(index, c);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends CountryBean.CountryInfoData> collection) {
        if (collection != null) {
            countries.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addCountries(CountryBean.CountryInfoData... contact) {
        addAll(Arrays.asList(contact));
    }

    public void clearCountries() {
        countries.clear();
        notifyDataSetChanged();
    }

    public void removeCountry(String id) {
        for (CountryBean.CountryInfoData country : countries) {
            if (TextUtils.equals(country.getCode(), id)) {
                // The loop breaks right after removing, because continuing to iterate a list that
                // was just modified would throw. Only the first entry with a matching code is
                // removed, and the refresh runs even when nothing matched.
                countries.remove(country);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public CountryBean.CountryInfoData getCountry(int index) {
        return countries.get(index);
    }

    @Override
    public long getItemId(int position) {
        return getCountry(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }
}
