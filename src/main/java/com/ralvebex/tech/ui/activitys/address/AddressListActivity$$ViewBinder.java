/*
 * Copies the view with id addressList from the source into AddressListActivity.mAddressList on
 * bind, and fails if that view is missing. On unbind it sets the field back to null.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class AddressListActivity$$ViewBinder<T extends AddressListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.addressList, "field 'mAddressList'");
        target.mAddressList = finder.castView(view, R.id.addressList, "field 'mAddressList'");
    }

    @Override
    public void unbind(T target) {
        target.mAddressList = null;
    }
}
