/*
 * Copies the view with id countryList from the source into CountryActivity.mCountryList on bind,
 * and fails if that view is missing. On unbind it sets the field back to null.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class CountryActivity$$ViewBinder<T extends CountryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.countryList, "field 'mCountryList'");
        target.mCountryList = finder.castView(view, R.id.countryList, "field 'mCountryList'");
    }

    @Override
    public void unbind(T target) {
        target.mCountryList = null;
    }
}
