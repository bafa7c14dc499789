/*
 * Copies ten views from the activity's layout into the matching package-visible fields of an
 * AddressEditActivty, and clears the same ten fields when unbinding. bind looks the views up in
 * field order, and unbind nulls them in the same order. A field added to one method must be added
 * to the other. The string passed with each id only names the field in the error raised when a
 * required view is absent or has the wrong type.
 */
package com.ralvebex.tech.ui.activitys.address;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class AddressEditActivty$$ViewBinder<T extends AddressEditActivty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails rather than returning null when the id is absent from the source.
        // castView then casts to the field's declared type, so a change of widget type in the
        // layout shows up here at bind time.
        target.mTvCountry = finder.castView(finder.findRequiredView(source, R.id.tvCountry, "field 'mTvCountry'"), R.id.tvCountry, "field 'mTvCountry'");
        target.mEtConsignee = finder.castView(finder.findRequiredView(source, R.id.etConsignee, "field 'mEtConsignee'"), R.id.etConsignee, "field 'mEtConsignee'");
        target.mTvBackcode = finder.castView(finder.findRequiredView(source, R.id.tv_backcode, "field 'mTvBackcode'"), R.id.tv_backcode, "field 'mTvBackcode'");
        target.mEtPhoneNum = finder.castView(finder.findRequiredView(source, R.id.etPhoneNum, "field 'mEtPhoneNum'"), R.id.etPhoneNum, "field 'mEtPhoneNum'");
        target.mTvProCityCounty = finder.castView(finder.findRequiredView(source, R.id.tvProCityCounty, "field 'mTvProCityCounty'"), R.id.tvProCityCounty, "field 'mTvProCityCounty'");
        target.mEtProCityCounty = finder.castView(finder.findRequiredView(source, R.id.etProCityCounty, "field 'mEtProCityCounty'"), R.id.etProCityCounty, "field 'mEtProCityCounty'");
        target.mEtAddressDetail = finder.castView(finder.findRequiredView(source, R.id.etAddressDetail, "field 'mEtAddressDetail'"), R.id.etAddressDetail, "field 'mEtAddressDetail'");
        target.mCbSaveDefault = finder.castView(finder.findRequiredView(source, R.id.cbSaveDefault, "field 'mCbSaveDefault'"), R.id.cbSaveDefault, "field 'mCbSaveDefault'");
        target.mLlytChina = finder.castView(finder.findRequiredView(source, R.id.llyt_china, "field 'mLlytChina'"), R.id.llyt_china, "field 'mLlytChina'");
        target.mBtnCommit = finder.castView(finder.findRequiredView(source, R.id.btnCommit, "field 'mBtnCommit'"), R.id.btnCommit, "field 'mBtnCommit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the view tree. After unbind, any code that
        // still reads these fields gets null.
        target.mTvCountry = null;
        target.mEtConsignee = null;
        target.mTvBackcode = null;
        target.mEtPhoneNum = null;
        target.mTvProCityCounty = null;
        target.mEtProCityCounty = null;
        target.mEtAddressDetail = null;
        target.mCbSaveDefault = null;
        target.mLlytChina = null;
        target.mBtnCommit = null;
    }
}
